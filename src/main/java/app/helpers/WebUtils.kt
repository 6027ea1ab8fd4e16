/*
 * Serves resources held by a DownloadCallback to a WebView with single byte-range support, follows
 * HTTP redirects for downloads, and offers list, index and file helpers plus layout suppression
 * with a fallback when the framework method is missing. serveResource resolves the path, its MIME
 * type and any Range header, then opens the entry at the computed offset and caps partial
 * responses with LimitedInputStream. followRedirects reopens connections through ConnectionFactory
 * and rewrites the request URL in place. The static nativeAvailable flag is shared by every call,
 * and once it is cleared no further suppression is attempted below API 29. Subclasses supply the
 * sizing, offset and drag members declared as abstract.
 */
package app.helpers

import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebResourceResponse
import androidx.coordinatorlayout.widget.CoordinatorLayout
import bridge.ByteRange
import app.bridge.LimitedInputStream
import app.emoji.EmojiConfigHolder
import builders.CollectionBuilder
import connect.ConnectionFactory
import transfer.DownloadRequest
import http.HttpConnection
import io.sentry.android.replay.y_2
import prefs.PrefKey
import app.tasks.DownloadCallback
import transition.LayoutSuppressor
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.HttpURLConnection.HTTP_MOVED_PERM
import java.net.HttpURLConnection.HTTP_MOVED_TEMP
import java.net.HttpURLConnection.HTTP_MULT_CHOICE
import java.net.HttpURLConnection.HTTP_SEE_OTHER
import java.net.URLConnection
import java.util.Collections
import java.util.zip.GZIPInputStream

abstract class WebUtils {

    abstract val minSize: Int

    abstract val maxSize: Int

    abstract fun getViewOffset(child: View?): Int

    abstract fun getMarginOffset(lp: ViewGroup.MarginLayoutParams): Int

    abstract fun getBehaviorOffset(parent: CoordinatorLayout): Int

    abstract val state: Int

    abstract val orientation: Int

    abstract fun getFraction(peekHeight: Int): Float

    abstract val count: Int

    abstract fun shouldSettle(child: View?, velocity: Float): Boolean

    abstract fun isOverThreshold(happenedOffset: Float): Boolean

    abstract fun isFlinging(yVelocity: Float, anchorOffset: Float): Boolean

    abstract fun isViewDraggable(view: View): Boolean

    abstract fun applyOffset(lp: ViewGroup.MarginLayoutParams?, offset: Int, initialMargin: Int)

    companion object {
        @JvmField
        var cache: EmojiConfigHolder? = null

        @JvmStatic
        var nativeAvailable = true

        @JvmStatic
        fun lastIndex(collection: List<*>): Int {
            return collection.size - 1
        }

        @JvmStatic
        fun findWindow(view: View): Window? {
            val decorView = view.rootView
            val decorViewClass = y_2.a.value
            if (decorViewClass != null && decorViewClass.isInstance(decorView)) {
                val windowField = y_2.b.value
                if (windowField != null) {
                    return windowField[decorView] as Window
                }
            }

            return null
        }

        @JvmStatic
        fun toSingletonList(element: Any?): MutableList<Any?> {
            return Collections.singletonList(element)
        }

        @JvmStatic
        @Throws(IOException::class, IllegalAccessException::class)
        fun followRedirects(connection: HttpConnection, descriptor: DownloadRequest): HttpConnection {
            var conn = connection
            var status = conn.responseCode()
            var location: String? = conn.connection.getHeaderField("Location")
            var count = 0
            while (status == HTTP_MOVED_PERM
                || status == HTTP_MOVED_TEMP
                || status == HTTP_SEE_OTHER
                || status == HTTP_MULT_CHOICE ||
                status == 307 ||
                status == 308
            ) {
                if (location == null) {
                    throw IllegalAccessException("Location is null")
                }

                descriptor.url = location
                conn.connection.disconnect()
                conn = ConnectionFactory.instance.newConnection()
                conn.connect(descriptor)
                status = conn.responseCode()
                location = conn.connection.getHeaderField("Location")
                count++
                if (count >= 10) {
                    throw IllegalAccessException("Max redirection done")
                }
            }
            return conn
        }

        @JvmStatic
        fun toList(vararg elements: Any?): List<Any?> {
            return if (elements.isNotEmpty()) elements.asList() else emptyList()
        }

        @JvmStatic
        fun flagToIndex(type: Int): Int {
            return when (type) {
                1 -> 0
                2 -> 1
                4 -> 2
                8 -> 3
                16 -> 4
                32 -> 5
                64 -> 6
                128 -> 7
                256 -> 8
                else -> {
                    throw IllegalArgumentException("type needs to be >= FIRST and <= LAST, type=$type")
                }
            }
        }

        @SuppressLint("NewApi")
        @JvmStatic
        fun setSuppressLayout(group: ViewGroup, suppress: Boolean) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                LayoutSuppressor.suppressLayout(group, suppress)
            } else if (nativeAvailable) {
                try {
                    LayoutSuppressor.suppressLayout(group, suppress)
                } catch (t: NoSuchMethodError) {
                    nativeAvailable = false
                }
            }
        }

        @JvmStatic
        fun throwIndexOverflow() {
            throw ArithmeticException("Index overflow has happened.");
        }

        @JvmStatic
        @Throws(IOException::class)
        fun serveResource(downloadCallback: DownloadCallback, path: String, headers: Map<String, String>): WebResourceResponse {
            // Strips one leading slash unless the path is just "/", so "/a/b.js" looks up
            // "a/b.js".
            var relativePath = if (path.length > 1 && path[0] == '/') {
                path.substring(1)
            } else {
                path
            }

            // Normalize for extension checks
            val lower = relativePath.lowercase()

            // Simple content-type resolution (falls back to text/plain)
            val mimeType = when {
                lower.endsWith(".js") -> "text/javascript"
                lower.endsWith(".m4a") -> "audio/mp4"
                else -> URLConnection.guessContentTypeFromName(relativePath) ?: "text/plain"
            }

            // checkPath runs before any entry lookup or stream is opened.
            DownloadCallback.checkPath(relativePath)
            if(!relativePath.endsWith(".svgz")){
                // A path missing from the entries raises FileNotFoundException; the entry size is
                // the total length used in every range computation below.
                val entry = downloadCallback.entries[relativePath] ?: throw FileNotFoundException(relativePath)
                val length = entry.size

                val responseHeaders = HashMap<String, String>()
                responseHeaders["Accept-Ranges"] = "bytes"

                val rangeHeader = headers.entries.firstOrNull { it.key.equals("Range", ignoreCase = true) }?.value
                // Only a single "bytes=" range is honoured, and the prefix is matched
                // case-insensitively. A header with a comma, with no dash, with non-digit parts,
                // or with a number too big for Long gives null, and then the full resource is
                // served with 200.
                val range = if (rangeHeader != null) {
                    try {
                        val raw = rangeHeader.trim()
                        if (!raw.regionMatches(0, "bytes=", 0, 6, ignoreCase = true) || raw.indexOf(',') >= 0) null
                        else {
                            val spec = raw.substring(6).trim()
                            val dash = spec.indexOf('-')
                            if (dash < 0) null
                            else {
                                val start = spec.substring(0, dash).trim()
                                val end = spec.substring(dash + 1).trim()
                                when {
                                    start.isEmpty() -> {
                                        // Suffix request: bytes=-suffixLength
                                        if (!ByteRange.isDigits(end)) null else {
                                            val suffixLen = end.toLong()
                                            if (suffixLen == 0L) ByteRange(length, length) else {
                                                val first = Math.max(0L, length - suffixLen)
                                                ByteRange(first, length - 1)
                                            }
                                        }
                                    }

                                    !ByteRange.isDigits(start) || (end.isNotEmpty() && !ByteRange.isDigits(end)) -> null

                                    else -> {
                                        val first = start.toLong()
                                        // A start at or past the end is kept so the 416 check
                                        // catches it. Otherwise the end is clamped to the last
                                        // byte, so "bytes=100-99999" on 2000 bytes gives 100-1999
                                        // with Content-Length 1900. An end before the start gives
                                        // null and a full 200 response.
                                        if (first >= length) ByteRange(first, first) else {
                                            val last = if (end.isEmpty()) length - 1 else Math.min(end.toLong(), length - 1)
                                            if (last < first) null else ByteRange(first, last)
                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: NumberFormatException) {
                        null
                    }
                } else null

                if (range == null) {
                    // Return entire resource
                    val stream = downloadCallback.openStream(relativePath, 0)
                    responseHeaders["Content-Length"] = length.toString()
                    return WebResourceResponse(mimeType, null, 200, "OK", responseHeaders, stream)
                }

                // Validate range bounds
                if (range.start >= length) {
                    // Unsatisfiable
                    responseHeaders["Content-Range"] = "bytes */$length"
                    return WebResourceResponse(mimeType, null, 416, "Range Not Satisfiable", responseHeaders, ByteArrayInputStream(ByteArray(0)))
                }

                val start = range.start
                val end = range.end

                responseHeaders["Content-Range"] = "bytes $start-$end/$length"
                responseHeaders["Content-Length"] = (end - start + 1).toString()
                // The stream opens at start and is capped at the inclusive span of end - start + 1
                // bytes, matching Content-Length.
                val base = downloadCallback.openStream(relativePath, start)
                val limited = LimitedInputStream(base, end - start + 1)
                return WebResourceResponse(mimeType, null, 206, "Partial Content", responseHeaders, limited)
            } else {
                // .svgz paths skip the entries lookup and the range handling. The stream is
                // gunzipped and returned with only the MIME type, without the status, reason or
                // headers that the other branch sets.
                val ins = downloadCallback.openStream(relativePath, 0)
                val stream = if (relativePath.endsWith(".svgz")) GZIPInputStream(ins)
                else ins
                return WebResourceResponse(mimeType, null, stream)
            }
        }

        @JvmStatic
        fun finishRead(reader: CollectionBuilder) : CollectionBuilder {
            // The builder is marked read-only after checkIsMutable. A builder with no elements is
            // swapped for the shared CollectionBuilder.EMPTY, so callers must use the returned
            // value.
            reader.checkIsMutable()
            reader.isReadOnly = true
            return if (reader.length > 0) {
                reader
            } else {
                CollectionBuilder.EMPTY
            }
        }

        @Throws(IOException::class)
        @JvmStatic
        fun replaceFile(from: String, to: String) {
            // An existing destination is deleted before the rename, and a failure of either step
            // throws IOException.
            val srcFile = File(from)
            try {
                val destFile = File(to)

                if (destFile.exists()) {
                    if(!destFile.delete())
                        throw IOException("Deletion Failed")
                }
                if (!srcFile.renameTo(destFile)) {
                    throw IOException("Rename Failed")
                }
            } finally {
                // A source left by a failed rename is removed only while the destination still
                // exists, so one of the two contents is always kept.
                if (srcFile.exists() && File(to).exists()) {
                    srcFile.delete()
                }
            }
        }

        @JvmStatic
        fun createKey(name: String): PrefKey {
            return PrefKey(name)
        }
    }
}
