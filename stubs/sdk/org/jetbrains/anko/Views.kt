// Stand-in for Anko's view helpers (org.jetbrains.anko:anko-commons and anko-sdk, not served by
// Maven Central): find<T>(id) looks a view up and casts it; backgroundColor, backgroundResource,
// textColor and imageResource are write-only properties that call setBackgroundColor,
// setBackgroundResource, setTextColor and setImageResource (reading them throws, as in Anko).
@file:JvmName("ViewsKt")

package org.jetbrains.anko

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

inline fun <reified T : View> Activity.find(id: Int): T = findViewById<View>(id) as T

inline fun <reified T : View> View.find(id: Int): T = findViewById<View>(id) as T

var View.backgroundColor: Int
    get() = throw UnsupportedOperationException("'View.backgroundColor' property does not have a getter")
    set(v) = setBackgroundColor(v)

var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("'View.backgroundResource' property does not have a getter")
    set(v) = setBackgroundResource(v)

var TextView.textColor: Int
    get() = throw UnsupportedOperationException("'TextView.textColor' property does not have a getter")
    set(v) = setTextColor(v)

var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException("'ImageView.imageResource' property does not have a getter")
    set(v) = setImageResource(v)
