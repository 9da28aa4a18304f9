package com.midalio.home.courses.component
