{"app_ver":[{"app_version":"2.3"}]}
