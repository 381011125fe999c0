// Stand-in for the Firebase SDK (not served here): the receiver of the Kotlin extensions.
package com.google.firebase

object Firebase
