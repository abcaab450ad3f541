package fr.tallano.cwallet.extension

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.oned.Code128Writer

/**
 * Draws contents as a Code 128 barcode, black bars on white, width by height pixels. Returns null
 * when the contents are empty or cannot be encoded in Code 128.
 */
fun generateCode128BBarcode(contents: String?, width: Int, height: Int): Bitmap? {
    if (contents.isNullOrEmpty() || width <= 0 || height <= 0) {
        return null
    }
    // Contents the writer cannot encode make it throw. Either exception gives null instead of a
    // crash.
    val matrix = try {
        Code128Writer().encode(contents, BarcodeFormat.CODE_128, width, height)
    } catch (e: WriterException) {
        return null
    } catch (e: IllegalArgumentException) {
        return null
    }
    // The bitmap takes the matrix's own size, not the requested width and height. Cells are stored
    // row by row, so in a 300-wide matrix cell (x, y) is at y * 300 + x.
    val pixels = IntArray(matrix.width * matrix.height)
    for (y in 0 until matrix.height) {
        val offset = y * matrix.width
        for (x in 0 until matrix.width) {
            pixels[offset + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
        }
    }
    return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
}
