{"img_list":[{"imgs":"3"},{"imgs":"3"},{"imgs":"2"}]}
