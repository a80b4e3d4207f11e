/*
 * Lets the user pick media on the device and returns the chosen items as an ArrayList of GLImage
 * in the EXTRA_RESULT_ITEMS extra. With no option extra it only runs the camera. Otherwise it
 * queries image paths from MediaStore, adds videos under the duration limit when pickType is All,
 * and lists them all by path in a checkable ListView. A camera shot is compressed to a JPEG in the
 * cache dir and returned on its own. Checked row positions are mapped back onto the items list, so
 * the rows and the list must keep the same order.
 */
package com.raltetix.qcquan.media.imagepicker

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.raltetix.qcquan.media.imagepicker.option.ImagePickerOption
import com.raltetix.qcquan.media.model.GLImage
import java.io.File

/**
 * 选择设备中的图片（PickType.All 时也有视频），最多 selectMax 项；没有设置时直接拍照
 */
class ImagePickerActivity : AppCompatActivity() {
    /**
     * Images come first, then any videos; index i here is row i of the list view, which the done
     * button relies on.
     */
    private val items = ArrayList<GLImage>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives null here, which means camera-only mode, as
        // ImagePickerLauncher.takePhoto starts it.
        val option = intent.getSerializableExtra(EXTRA_OPTION) as ImagePickerOption?
        if (option == null) {
            takePicture()
            return
        }
        items += query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null)
        if (option.pickType == ImagePickerOption.PickType.All) {
            // maxVideoDuration is in seconds and the DURATION column in milliseconds, hence ×1000;
            // e.g. 15 s gives "duration <= 15000".
            items += query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "${MediaStore.Video.Media.DURATION} <= ${option.maxVideoDuration * 1000}")
        }
        val list = ListView(this)
        list.choiceMode = if (option.multiMode) AbsListView.CHOICE_MODE_MULTIPLE else AbsListView.CHOICE_MODE_SINGLE
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, items.map { it.path })
        list.setOnItemClickListener { _, _, position, _ ->
            if (list.checkedItemCount > option.selectMax) {
                list.setItemChecked(position, false)
                Toast.makeText(this, "最多选择${option.selectMax}项", Toast.LENGTH_SHORT).show()
            }
        }
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        if (option.showCamera) layout.addView(button("拍照") { takePicture() })
        // Height 0 with weight 1 lets the list fill the space between the two buttons.
        layout.addView(list, LinearLayout.LayoutParams(-1, 0, 1f))
        layout.addView(button("完成") {
            finishWith(items.filterIndexed { i, _ -> list.isItemChecked(i) })
        })
        setContentView(layout)
    }

    private fun button(text: String, onClick: () -> Unit) = Button(this).apply {
        this.text = text
        setOnClickListener { onClick() }
    }

    private fun query(uri: Uri, selection: String?): List<GLImage> {
        // Only the DATA column (the file path) is read; a null cursor gives an empty list.
        val cursor = contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), selection, null, null) ?: return emptyList()
        // The sequence ends at the first null, i.e. when the cursor has no next row; use closes
        // the cursor.
        return cursor.use { generateSequence { if (it.moveToNext()) GLImage(it.getString(0)) else null }.toList() }
    }

    private fun takePicture() {
        startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With no output uri, the camera app returns only a small bitmap under the "data" extra.
        val photo = data?.extras?.get("data") as? Bitmap
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && photo != null) {
            val file = File(cacheDir, "IMG_${System.currentTimeMillis()}.jpg")
            file.outputStream().use { photo.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            finishWith(listOf(GLImage(file.path)))
        } else if (items.isEmpty()) {
            finish()
        }
    }

    private fun finishWith(selected: List<GLImage>) {
        // ArrayList is Serializable, so the list can go into the extra.
        setResult(RESULT_OK, Intent().putExtra(EXTRA_RESULT_ITEMS, ArrayList(selected)))
        finish()
    }

    companion object {
        const val EXTRA_OPTION = "extra_option"
        const val EXTRA_RESULT_ITEMS = "extra_result_items"
        private const val REQUEST_CAMERA = 1
    }
}
