/*
 * A Robolectric test that launches the app against the stub server and records its first screen.
 * After idling the main looper, it draws the activity window into a PNG. If a dialog is showing,
 * it adds a half-dark overlay and draws the dialog centered on top. A text tree of the visible
 * views, with their ids and texts, is saved next to the PNG and printed.
 */
package com.raltetix

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start command (README): starts the stub server, launches the app from its launcher intent and leaves what
 * the screen shows in target/start-screen.png and target/start-screen.txt.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // Touching Stubs.server starts the server and sets the base URL before the app is
        // launched.
        println("API server: " + Stubs.server.url)
        val activity = launch()
        shadowOf(Looper.getMainLooper()).idle()
        val screen = activity.window.decorView
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        if (dialog != null) {
            // An alpha of 128 out of 255 darkens the screen by about half, like a dialog's
            // backdrop.
            canvas.drawColor(Color.argb(128, 0, 0, 0))
            // This centers the dialog; e.g. a 1080-wide screen and an 800-wide dialog shift it
            // right by 140.
            canvas.translate((screen.width - dialog.width) / 2f, (screen.height - dialog.height) / 2f)
            dialog.draw(canvas)
        }
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val tree = StringBuilder()
        for (root in listOfNotNull(screen, dialog)) dump(root, "", tree)
        File("target/start-screen.txt").writeText(tree.toString())
        print(tree)
    }

    private fun dump(view: View, indent: String, out: StringBuilder) {
        if (view.visibility != View.VISIBLE) return
        // Resources throw for ids they cannot name; those views print without an id label.
        val id = if (view.id > 0) runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        out.append(indent).append(view.javaClass.simpleName).append(id).append(text).append('\n')
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), "$indent  ", out)
    }
}
