/*
 * Loads the app's media lists from JSON files in Firebase Storage and publishes them through
 * LiveData. Each fetch function asks a StorageReference built in init for the file's bytes. A
 * singleton success listener then decodes them as UTF-8, parses them with parseBluebooksJson and
 * posts the list to the matching MutableLiveData. For movies, images and bluebooks, a failure
 * listener starts a background thread that reads an HTTP mirror and follows the same path.
 * fetchNewVersion instead posts a VersionEvent on EventBus, and every exception in the listeners
 * is caught without posting, so this object only ever posts success values.
 */
package com.bradetro.movies

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONException
import java.io.IOException
import java.net.URL
import java.nio.charset.Charset

object MovieRepository {

    /**
     * The four list holders are created once with the object and never replaced, so observers
     * attached before a fetch still receive its later postValue.
     */
    private val imagesData = MutableLiveData<Either<List<MediaItem>>>()

    private var bluebooksRef: StorageReference? = null

    private var nonDataRef: StorageReference? = null

    private val nonDataData = MutableLiveData<Either<List<MediaItem>>>()

    private var hdMoviesRef: StorageReference? = null

    private var newVersionRef: StorageReference? = null

    private val bluebooksData = MutableLiveData<Either<List<MediaItem>>>()

    private val moviesData = MutableLiveData<Either<List<MediaItem>>>()

    /**
     * Byte cap passed to every getBytes call, 1023 * 1023 = 1,046,529 bytes; Firebase fails any
     * download whose file is larger than this.
     */
    private var maxDownloadSize = 1023 * 1023L

    private var imagesRef: StorageReference? = null

    /**
     * These are typed as MutableLiveData so the nested listener objects and fallback threads can
     * post into them; the fetch functions return the same instances as read-only LiveData.
     */
    val bluebooks: MutableLiveData<Either<List<MediaItem>>>
        get() = bluebooksData

    val images: MutableLiveData<Either<List<MediaItem>>>
        get() = imagesData

    val movies: MutableLiveData<Either<List<MediaItem>>>
        get() = moviesData

    val nonData: MutableLiveData<Either<List<MediaItem>>>
        get() = nonDataData

    /**
     * Runs once, on first access to the object; it only builds references to root-level JSON files
     * and starts no download.
     */
    init {
        maxDownloadSize = 1023 * 1023L

        val storage = FirebaseStorage.getInstance()
        val storageBlueboks = storage.reference.child("bluebooks.json")
        bluebooksRef = storageBlueboks

        val storageHdMovies = storage.reference.child("hdmovies.json")
        hdMoviesRef = storageHdMovies

        val storageImages = storage.reference.child("images.json")
        imagesRef = storageImages

        val storageNewVersion = storage.reference.child("newversion.json")
        newVersionRef = storageNewVersion

        val storageNonData = storage.reference.child("nondata.json")
        nonDataRef = storageNonData
    }

    /**
     * Expects an object whose data field holds the list. Gson returns null for empty content, and
     * a missing data field also leaves moviesList null; both end in NullPointerException, which
     * every caller catches, so nothing is posted.
     */
    @Throws(IOException::class, JSONException::class)
    private fun parseBluebooksJson(content : String) : List<MediaItem> {
        // The anonymous TypeToken subclass keeps the generic list type that erasure would
        // otherwise drop, so Gson builds MediaItem objects rather than maps.
        val listType = object : TypeToken<ApiResponse<List<MediaItem>>>() { }.type

        val json = Gson().fromJson<ApiResponse<List<MediaItem>>>(content, listType)

        val moviesList = json?.data
        if (moviesList != null) {
            return moviesList
        } else {
            throw NullPointerException()
        }
    }

    /**
     * Attached only in fetchBluebooks; Firebase calls onFailure when the download fails, for
     * example on a missing file or one larger than maxDownloadSize.
     */
    private object BluebooksFailureListener : OnFailureListener {

        // Falls back to the HTTP mirror when the Firebase download fails.
        private class BluebooksFallbackThread : Thread() {

            override fun run() {
                val url = URL("https://www.api-host.example/shwebluebooks.php")

                // A network, decode or parse exception here is caught and dropped, leaving
                // bluebooks at its previous value, with no further attempt.
                try {
                    // readBytes blocks until the whole response is read, which is why this runs on
                    // its own thread: Android rejects network I/O on the main thread.
                    val inputBytes = url.readBytes()
                    val blueboks = MovieRepository.decodeUtf8(inputBytes)
                    val movs = MovieRepository.parseBluebooksJson(blueboks)
                    // postValue rather than setValue because this is a background thread;
                    // observers receive the list later, on the main thread.
                    MovieRepository.bluebooks.postValue(Either.Factory.success(movs))

                    return
                } catch (exc: Exception) {

                }
            }


        }

        /**
         * Each failed download starts its own new thread.
         */
        override fun onFailure(it: Exception) {
            BluebooksFallbackThread().start()
        }

    }


    /**
     * Registered without an executor, so Firebase calls it on the main thread, where the bytes are
     * decoded and parsed before posting.
     */
    private object BluebooksSuccessListener : OnSuccessListener<ByteArray> {

        private fun handleBytes(bytes: ByteArray) {
            try {

                val blueboks = MovieRepository.decodeUtf8(bytes)
                val movs = MovieRepository.parseBluebooksJson(blueboks)
                MovieRepository.bluebooks.postValue(Either.Factory.success(movs))
                return
            } catch (exc: Exception) {

            }
        }

        override fun onSuccess(it: ByteArray) {
            handleBytes(it)
        }

    }


    /**
     * Same data envelope and null handling as parseBluebooksJson, typed for VersionInfo entries;
     * only NewVersionSuccessListener calls it.
     */
    private fun parseVersionJson(content : String) : List<VersionInfo> {
        val listType = object : TypeToken<ApiResponse<List<VersionInfo>>>() { }.type

        val json = Gson().fromJson<ApiResponse<List<VersionInfo>>>(content, listType)

        val moviesList = json?.data
        if (moviesList != null) {
            return moviesList
        } else {
            throw NullPointerException()
        }
    }

    /**
     * Attached only in fetchMovies; same fallback as bluebooks, but the result goes into movies.
     */
    private object MoviesFailureListener : OnFailureListener {

        // Falls back to the HTTP mirror when the Firebase download fails.
        private class MoviesFallbackThread : Thread() {

            override fun run() {
                val url = URL("https://www.api-host.example/movies.php")

                try {
                    val inputBytes = url.readBytes()
                    val blueboks = MovieRepository.decodeUtf8(inputBytes)
                    // Movies share the MediaItem format, so the bluebooks parser is reused here.
                    val movs = MovieRepository.parseBluebooksJson(blueboks)
                    MovieRepository.movies.postValue(Either.Factory.success(movs))

                    return
                } catch (exc: Exception) {

                }
            }


        }

        override fun onFailure(it: Exception) {
            MoviesFallbackThread().start()
        }

    }

    /**
     * Receives the bytes of hdmovies.json, which end up in movies.
     */
    private object MoviesSuccessListener : OnSuccessListener<ByteArray> {

        private fun handleBytes(bytes: ByteArray) {
            try {

                val blueboks = MovieRepository.decodeUtf8(bytes)
                val movs = MovieRepository.parseBluebooksJson(blueboks)
                MovieRepository.movies.postValue(Either.Factory.success(movs))
                return
            } catch (exc: Exception) {

            }
        }

        override fun onSuccess(it: ByteArray) {
            handleBytes(it)
        }

    }


    private object NewVersionSuccessListener : OnSuccessListener<ByteArray> {

        // Posts an event when the published version code is newer than this build's.
        private fun handleBytes(bytes: ByteArray) {
            try {
                val boks = MovieRepository.decodeUtf8(bytes)
                val version = MovieRepository.parseVersionJson(boks)
                // Only the first entry is checked: version_code 5 posts an event, while 4 or lower
                // does not. An empty list makes version[0] throw and a null version_code makes !!
                // throw; both are caught, so no event is sent.
                if (4 < version[0].version_code!!) {
                    val venent = VersionChecker.Companion.VersionEvent()
                    venent.updateVersion(version[0])
                    // Subscribers on the default EventBus that accept VersionEvent receive it.
                    org.greenrobot.eventbus.EventBus.getDefault().post(venent)
                }
                return
            } catch (exc: Exception) {

            }
        }

        override fun onSuccess(it: ByteArray) {
            handleBytes(it)
        }

    }

    /**
     * Returns nothing. The result arrives only as an EventBus VersionEvent, and because only a
     * success listener is attached, a failed download gives no signal.
     */
    fun fetchNewVersion() {
        val value = newVersionRef?.getBytes(maxDownloadSize)
        value?.addOnSuccessListener(NewVersionSuccessListener)
    }

    /**
     * Attached in fetchImages; its thread reads the images mirror and posts into images.
     */
    private object ImagesFailureListener : OnFailureListener {

        // Falls back to the HTTP mirror when the Firebase download fails.
        private class ImagesFallbackThread : Thread() {

            override fun run() {
                val url = URL("https://www.api-host.example/images.php")

                try {
                    val inputBytes = url.readBytes()
                    val blueboks = MovieRepository.decodeUtf8(inputBytes)
                    val movs = MovieRepository.parseBluebooksJson(blueboks)
                    MovieRepository.images.postValue(Either.Factory.success(movs))

                    return
                } catch (exc: Exception) {

                }
            }


        }

        override fun onFailure(it: Exception) {
            ImagesFallbackThread().start()
        }

    }

    /**
     * Returns nonData at once, before the download completes; the list appears later through
     * postValue. Only a success listener is registered, so a failed download leaves nonData as it
     * was.
     */
    fun fetchNonData() : LiveData<Either<List<MediaItem>>> {
        val value = nonDataRef?.getBytes(maxDownloadSize)
        value?.addOnSuccessListener(NonDataSuccessListener)

        return nonData
    }

    private object NonDataSuccessListener : OnSuccessListener<ByteArray> {

        private fun handleBytes(bytes: ByteArray) {
            try {

                val blueboks = MovieRepository.decodeUtf8(bytes)
                val movs = MovieRepository.parseBluebooksJson(blueboks)
                MovieRepository.nonData.postValue(Either.Factory.success(movs))
                return
            } catch (exc: Exception) {

            }
        }

        override fun onSuccess(it: ByteArray) {
            handleBytes(it)
        }

    }


    /**
     * Downloads hdmovies.json and returns movies immediately. The list is filled later, either by
     * MoviesSuccessListener or, after a Firebase failure, by the fallback thread.
     */
    fun fetchMovies() : LiveData<Either<List<MediaItem>>> {
        val value = hdMoviesRef?.getBytes(maxDownloadSize)
        value?.addOnSuccessListener(MoviesSuccessListener)
            ?.addOnFailureListener(MoviesFailureListener);

        return movies
    }

    /**
     * Same flow as fetchMovies for images.json, returning images before any data arrives.
     */
    fun fetchImages() : LiveData<Either<List<MediaItem>>> {
        val value = imagesRef?.getBytes(maxDownloadSize)
        value?.addOnSuccessListener(ImagesSuccessListener)
            ?.addOnFailureListener(ImagesFailureListener);

        return images
    }


    private object ImagesSuccessListener : OnSuccessListener<ByteArray> {

        private fun handleBytes(bytes: ByteArray) {
            try {
                val blueboks = MovieRepository.decodeUtf8(bytes)
                val movs = MovieRepository.parseBluebooksJson(blueboks)
                MovieRepository.images.postValue(Either.Factory.success(movs))
                return
            } catch (exc: Exception) {

            }
        }

        override fun onSuccess(it: ByteArray) {
            handleBytes(it)
        }

    }
    
    
    /**
     * Each call starts a new download, and each success posts a fresh list, so observers are
     * notified again even when the content is unchanged.
     */
    fun fetchBluebooks() : LiveData<Either<List<MediaItem>>> {
        val value = bluebooksRef?.getBytes(maxDownloadSize)
        value?.addOnSuccessListener(BluebooksSuccessListener)
            ?.addOnFailureListener(BluebooksFailureListener);

        return bluebooks
    }

    /**
     * Decodes the whole buffer as UTF-8; the String constructor replaces malformed sequences with
     * U+FFFD rather than throwing.
     */
    @Throws(IOException::class, JSONException::class)
    fun decodeUtf8(buffer: ByteArray): String {
        val charset = Charset.forName("UTF-8")
        return String(buffer, charset)
    }

}
