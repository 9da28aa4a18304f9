/*
 * Builds an HTML page whose only content is a full-viewport iframe that loads a meeting page,
 * passing meeting fields from ZoomWebDataClass as query parameters.
 */
package com.selvario.home.ui.zoom.data

import kotlin.text.trimIndent

/**
 * The template reads those fields once, when this property is initialized, so later changes to
 * them never reach this string.
 */
private val embedHtml = """
    <html lang="en" dir="ltr">
      <head>
        <meta charset="utf-8">
<style>
* {
margin: 0;
padding: 0;
}
        iframe {
            width: 100vw;
            height: 100vh;
        }
        </style>
      </head>
      <body>
          <iframe src="https://student.school.example/?signature=${ZoomWebDataClass.signature}&sdkKey=YOUR_ZOOM_SDK_KEY&meetingNumber=${ZoomWebDataClass.meetingNumber}&passWord=${ZoomWebDataClass.passWord}&userName=${ZoomWebDataClass.userName}&userEmail=${ZoomWebDataClass.userEmail}&leaveUrl=https://student.school.example/back" allow="camera; microphone; display-capture"></iframe>

      </body>
      
     
    </html>
    
    """.trimIndent()
