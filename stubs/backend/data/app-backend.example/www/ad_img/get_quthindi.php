{"a_list":[
{"a_link":"com.example.promo.one","a_img":"promo_one"},
{"a_link":"com.example.promo.two","a_img":"promo_two"}
]}
