package com.pelverex.recorder

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.nio.file.Paths

/** Base of the app's tests: the stub server is up and the app's settings point at it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MediaScannerShadow::class])
abstract class AppTest {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun pointAtStubServer() {
        // Set before anything builds a Retrofit client or lays out a spinner.
        hostIsAndroid()
        // As on a device, the public folders are inside external storage, FileProvider's external-path.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).parentFile!!.toPath())
        // FileProvider keeps its roots across tests, and each test has its own storage folders.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Providers start only after the storage root is set and the cache cleared, so their paths
        // resolve against this test's folders.
        startProviders(app)
        // The clients read these properties when they are built; all tests share one stub server
        // port.
        System.setProperty("recorder.api.url", "http://localhost:$serverPort/api/")
        System.setProperty("recorder.translate.url", "http://localhost:$serverPort/translate")
    }

    @After
    fun stopApp() {
        // Koin refuses to start twice, so it is stopped for the next test's app start.
        stopKoin()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets a second pass, so that a tap is not taken for a repeat of the one before. */
    fun aSecondLater() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))

    /** Runs the main looper until work done on other threads (server calls, saves) shows. */
    fun await(condition: () -> Boolean) {
        // The test gives up after 400 rounds of 25 ms, about 10 s plus the time spent idling.
        repeat(400) {
            idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)

    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().get()

    fun <T : View> Activity.view(id: Int): T = findViewById(id)

    /** Lays the list out and returns the item views it shows. */
    fun RecyclerView.rows(): List<View> {
        // A fixed 480 × 4000 px lays out every row of a short list. Rows beyond 4000 px are not
        // returned.
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 4000)
        return (0 until childCount).map { getChildAt(it) }
    }

    /**
     * The provider is created under authority "media", the media store's own, so the app's queries
     * reach it.
     */
    fun mediaStore(): FakeMediaStore = Robolectric.buildContentProvider(FakeMediaStore::class.java).create("media").get()

    companion object {
        /**
         * The host acts as Android does: Retrofit tells Android by the VM's name (its callbacks then run
         * on the main thread), and a spinner reports a selection once it has laid out its views.
         */
        fun hostIsAndroid() {
            System.setProperty("java.vm.name", "Dalvik")
            System.setProperty("robolectric.useRealSpinnerSelection", "true")
        }

        /** Android creates the manifest's content providers when the app starts; Robolectric when first used. */
        fun startProviders(app: Application) {
            val info = app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PROVIDERS)
            // Acquiring a client creates the provider. Closing the client releases it, but the
            // provider stays.
            for (provider in info.providers.orEmpty()) app.contentResolver.acquireContentProviderClient(provider.authority)?.close()
        }

        // The server is started lazily, once per JVM, and port 0 lets it take any free port.
        private val serverPort by lazy { StubServer.start(0, Paths.get("stubs/server")).address.port }
    }
}

/** The host's media store for the tests: files of each kind, queried and deleted as the platform does. */
class FakeMediaStore : ContentProvider() {
    private lateinit var db: SQLiteDatabase
    val cursors = mutableListOf<Cursor>()

    override fun onCreate(): Boolean {
        // A null path makes the database in-memory, so each provider starts empty.
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT, _data TEXT, title TEXT, " +
            "_display_name TEXT, _size INTEGER, duration INTEGER, date_added INTEGER)")
        return true
    }

    /** Writes the file and lists it; kind is audio, video or images. */
    fun add(kind: String, file: File, dateAdded: Long = 1_700_000_000, bytes: Int = 1000): Uri {
        file.parentFile?.mkdirs()
        file.writeBytes(ByteArray(bytes))
        val id = db.insert("files", null, ContentValues().apply {
            put("kind", kind)
            put(MediaStore.MediaColumns.DATA, file.path)
            put(MediaStore.MediaColumns.TITLE, file.nameWithoutExtension)
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            put(MediaStore.MediaColumns.SIZE, bytes)
            put(MediaStore.MediaColumns.DURATION, 60_000)
            put(MediaStore.MediaColumns.DATE_ADDED, dateAdded)
        })
        // The Uri is under the Files collection, which matches rows of every kind.
        return ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id)
    }

    private fun where(uri: Uri, selection: String?, args: Array<String>?): Pair<String, Array<String>> {
        val clauses = mutableListOf<String>()
        val values = mutableListOf<String>()
        val kind = uri.pathSegments[1]
        if (kind != "file") clauses += "kind = ?".also { values += kind }
        // A trailing number selects one row. For …/video/media the last segment is "media", which
        // gives no id.
        uri.lastPathSegment?.toLongOrNull()?.let { clauses += "_id = ?".also { _ -> values += it.toString() } }
        // The caller's selection is wrapped in parentheses so that an OR inside it cannot escape
        // the AND.
        selection?.let { clauses += "($it)" }
        args?.let { values += it }
        // With no clauses, "1" matches every row.
        return (clauses.joinToString(" AND ").ifEmpty { "1" }) to values.toTypedArray()
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
        val (where, values) = where(uri, selection, args)
        // Every cursor handed out is kept in the list.
        return db.query("files", projection, where, values, null, null, sortOrder).also { cursors += it }
    }

    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int {
        val (where, values) = where(uri, selection, args)
        // Files are removed from disk before their rows, as the platform does.
        db.query("files", arrayOf("_data"), where, values, null, null, null).use { while (it.moveToNext()) File(it.getString(0)).delete() }
        return db.delete("files", where, values)
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

/** The host's media scanner: a scanned path is found in the media store and its Uri handed back. */
@Implements(MediaScannerConnection::class)
class MediaScannerShadow {
    companion object {
        @JvmStatic
        @Implementation
        fun scanFile(context: Context, paths: Array<String>, mimeTypes: Array<String>?, callback: MediaScannerConnection.OnScanCompletedListener?) {
            val files = MediaStore.Files.getContentUri("external")
            for (path in paths) {
                val id = context.contentResolver.query(files, arrayOf("_id"), "_data = ?", arrayOf(path), null)
                    ?.use { if (it.moveToFirst()) it.getLong(0) else null }
                callback?.onScanCompleted(path, id?.let { ContentUris.withAppendedId(files, it) })
            }
        }
    }
}
