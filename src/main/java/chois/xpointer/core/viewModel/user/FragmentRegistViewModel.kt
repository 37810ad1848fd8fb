/*
 * Backs a user registration and edit screen: it validates a user record, saves it to the local
 * database through dbProvider, optionally sends it to a server, deletes it, and prepares a profile
 * photo. config must run first, because it sets server and uid from the stored user when mode is
 * "up", and delete relies on both. Server calls are not made here: regist and delete emit an
 * HttpTuple on httpPublisher, and its callback later decides from the response string whether to
 * write to the database. Photo handling runs requestImageAlbum (EXIF rotation of the picked file,
 * then a crop intent) followed by requestImageCrop, which stores the cropped bitmap and records
 * its path in photopath. Validation failures show a dialog through notifyModel and return a failed
 * Completable.
 */
package chois.xpointer.core.viewModel.user

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Environment
import android.text.InputFilter
import android.util.Log
import android.view.View
import android.widget.ImageView

import chois.xpointer.core.R
import chois.xpointer.core.define.EnumEventCode
import chois.xpointer.core.define.EnumUrl
import chois.xpointer.core.define.StaticFunc
import chois.xpointer.core.define.StaticObj
import chois.xpointer.core.dto.UserDTO
import chois.xpointer.core.model.NotifyModel
import chois.xpointer.core.provider.DbProvider

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.PublishSubject

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern

class FragmentRegistViewModel(private val context: Context,
                              private val pref: SharedPreferences,
                              private val dbProvider: DbProvider,
                              private val notifyModel: NotifyModel) : StaticObj.ViewModel {
    /**
     * Album image URI kept by requestImageAlbum; rotatePhoto falls back to its path when
     * mCurrentPhotoPath is null.
     */
    private var contentUri: Uri? = null
    /**
     * Server-side user id of the record being edited, sent as user_id by delete; set by config.
     */
    private var uid: String? = null
    /**
     * Database index of the user being edited; addMember uses it as the record index in "up" mode,
     * and delete compares it with the "user_index" preference.
     */
    var uindex = 0
    /**
     * "up" selects the update paths (USER_UPDATE, updateMemberInfo) and stops config from forcing
     * server to 0; any other value registers a new user.
     */
    var mode = ""
    /**
     * File that rotatePhoto, getBitmap and saveBitmap work on; requestImageCrop deletes that file
     * and resets this to null once the crop is stored.
     */
    private var mCurrentPhotoPath: String? = null
    /**
     * Default left button for error dialogs: it only closes the dialog.
     */
    private var leftClickListener = View.OnClickListener { notifyModel.disnote() }
    /**
     * Returning "" drops the inserted text and null keeps it. The pattern is matched against the
     * whole inserted chunk, so pasting "ab-1" is rejected entirely, not just the hyphen; an empty
     * source (a deletion) fails "+" and yields "", which leaves the deletion in place.
     */
    var filter = InputFilter { source, _, _, _, _, _ ->
        val ps = Pattern.compile("^[a-zA-Z0-9]+$")
        if(!ps.matcher(source).matches()){
            ""
        } else {
            null
        }
    }
    /**
     * Same rule as filter, but "@" and "." are also allowed, for email input.
     */
    var efilter = InputFilter { source, _, _, _, _, _ ->
        val ps = Pattern.compile("^[a-zA-Z0-9@.]+$")
        if(!ps.matcher(source).matches()){
            ""
        } else {
            null
        }
    }
    /**
     * Requests are only emitted here; whoever subscribes sends them and calls the tuple's callback
     * with the endpoint and response text.
     */
    val httpPublisher = PublishSubject.create<FragmentRegistViewModel.HttpTuple>()

    /**
     * Decodes the whole file at mCurrentPhotoPath at full size and returns null on an IOException.
     * The path must already be set, which rotatePhoto ensures before calling this.
     */
    private fun getBitmap() : Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val file = File(mCurrentPhotoPath!!)
            val fd = FileInputStream(file)
            val fileDescriptor = fd.fd
            val options = BitmapFactory.Options()
            options.inInputShareable = true
            options.inDither = false
            options.inTempStorage = ByteArray(32 * 1024)
            options.inPurgeable = true
            options.inJustDecodeBounds = false
            bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options)
            fd.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return bitmap
    }
    /**
     * Stays -1 until config sets it; 0 means stored locally and 1 means registered on the server.
     * delete picks its dialog text and its local or server path from this value.
     */
    private var server = -1
    /**
     * Returns the stored user at uindex, or an empty UserDTO when there is none, after making sure
     * the app's pictures directory exists.
     */
    fun config(appType:String):Single<UserDTO>{
        val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        if (storageDir != null && !storageDir.exists()) {
            storageDir.mkdirs()
        }
        // New users of the "xthermocloud" app start as local (server 0).
        if(mode!="up" && appType=="xthermocloud"){
            server = 0
        }
        // Only the fallback branch copies photopath, server and uid into the view model. A stored
        // user being updated gives its server and uid, which delete needs.
        var res : UserDTO = dbProvider.getUser(uindex) ?: let{
            UserDTO("","",0,"").also {
                photopath = it.photopath
                server = it.server
                uid = it.uid
            }
        }
        if (mode == "up") { server = res.server; uid = res.uid }
        return Single.just(res)
    }

    /**
     * Validates userDTO and saves it. Local users are written at once and the returned Completable
     * completes. For server users the request is emitted on httpPublisher and the method returns
     * an error right away; success is reported only through finish, which runs after the database
     * write in the response callback.
     */
    fun regist(userDTO:UserDTO,finish:()->Unit):Completable{
        if(userDTO.name.isEmpty()){
            val provider = notifyModel.setNotiCode(EnumEventCode.R_REQINFO)
                .setDialog(R.layout.dialog_base)
            provider.setLeftClickListener(leftClickListener)
            provider.show()
            return Completable.error(Throwable())
        } else if(userDTO.server == 1) {
            if(userDTO.uid.isNullOrEmpty()){
                val provider = notifyModel.setNotiCode(EnumEventCode.R_REQINFO)
                    .setDialog(R.layout.dialog_base)
                provider.setLeftClickListener(leftClickListener)
                provider.show()
                return Completable.error(Throwable())
            }
            if(userDTO.pwd.isNullOrEmpty()){
                val provider = notifyModel.setNotiCode(EnumEventCode.R_REQINFO)
                    .setDialog(R.layout.dialog_base)
                provider.setLeftClickListener(leftClickListener)
                provider.show()
                return Completable.error(Throwable())
            }
            if(userDTO.email.isNullOrEmpty()){
                val provider = notifyModel.setNotiCode(EnumEventCode.R_REQINFO)
                    .setDialog(R.layout.dialog_base)
                provider.setLeftClickListener(leftClickListener)
                provider.show()
                return Completable.error(Throwable())
            }
            // A password of "abc12" has length 5 and shows R_6TO15PW.
            if (userDTO.pwd.toString().length < 6) {
                val provider = notifyModel.setNotiCode(EnumEventCode.R_6TO15PW)
                    .setDialog(R.layout.dialog_base)
                provider.setLeftClickListener(leftClickListener)
                provider.show()
                return Completable.error(Throwable())
            }
            // Offline is detected by comparing StaticFunc.chkNetStatus with the string
            // "noNetwork".
            if(StaticFunc.chkNetStatus(context)=="noNetwork"){
                val provider = notifyModel.setNotiCode(EnumEventCode.R_NET_ERROR)
                    .setDialog(R.layout.dialog_base)
                // Without network the user is stored locally only
                provider.setLeftClickListener {
                    notifyModel.disnote()
                    userDTO.server = 0
                    // addMember does its database work when called, so this stores the user even
                    // though its Completable is never subscribed.
                    addMember(userDTO)
                }
                provider.show()
                return Completable.error(Throwable())
            }
            // Nullable fields are sent as "" so every body value is a non-null String, as
            // HttpTuple requires.
            val body = mapOf(
                "user_id" to (userDTO.uid ?: ""),
                "login_pw" to (userDTO.pwd ?: ""),
                "user_name" to userDTO.name,
                "user_birthday" to userDTO.age,
                "user_gender" to userDTO.sex.toString(),
                "user_email" to (userDTO.email ?: ""),
            )
            val ep = if(mode=="up"){
                EnumUrl.USER_UPDATE
            } else {
                EnumUrl.USER_ADD
            }
            httpPublisher.onNext(HttpTuple(body, ep){ url: EnumUrl, res: String ->
                try {
                    when(url){
                        EnumUrl.USER_ADD,EnumUrl.USER_UPDATE -> {
                            when {
                                // "-1000" is answered with the R_USEDID dialog and is tested
                                // before the generic check; any other code
                                // StaticFunc.checkErrorCode recognises shows a network error;
                                // otherwise the user is saved and finish runs.
                                res == "-1000" -> {
                                    val provider = notifyModel.setNotiCode(EnumEventCode.R_USEDID)
                                        .setDialog(R.layout.dialog_base)
                                    provider.setLeftClickListener(leftClickListener)
                                    provider.show()
                                }
                                StaticFunc.checkErrorCode(res)!=null -> {
                                    val provider = notifyModel.setNotiCode(EnumEventCode.R_NET_ERROR)
                                        .setDialog(R.layout.dialog_base)
                                    provider.setLeftClickListener(leftClickListener)
                                    provider.show()
                                }
                                else -> {
                                    addMember(userDTO).subscribe { finish() }
                                }
                            }
                        }
                        else -> {}
                    }
                } catch (e: Exception){ e.printStackTrace() }
            })
        } else {
            // A local user must leave the server fields empty; filling any of uid, password or
            // email shows R_CONCENT instead of saving.
            if(!userDTO.uid.isNullOrEmpty()||!userDTO.pwd.isNullOrEmpty()||!userDTO.email.isNullOrEmpty()) {
                val provider = notifyModel.setNotiCode(EnumEventCode.R_CONCENT)
                    .setDialog(R.layout.dialog_base)
                provider.setLeftClickListener(leftClickListener)
                provider.show()
                return Completable.error(Throwable())
            } else {
                return addMember(userDTO)
            }
        }
        // Reached only after the server request has been emitted.
        return Completable.error(Throwable())
    }
    /**
     * Asks for confirmation, then deletes the user at uindex. For a server user the local row is
     * removed only when the USER_DEL response carries no error code; local runs after a successful
     * delete. Removing the currently selected user also resets "user_index" to -1, so no deleted
     * index stays selected.
     */
    fun delete(local:()->Unit) {
        // server -1 (config not yet run) gets the default text and the local delete path.
        val provider = notifyModel.setNotiCode(when(server){
            0 -> EnumEventCode.U_DEL_LOCAL
            1 -> EnumEventCode.U_DEL_SERVER
            else -> EnumEventCode.U_DEL_DEFAULT
        }).setDialog(R.layout.dialog_default)
        provider.setLeftClickListener {
            notifyModel.disnote()
            if(server==1){
                val body = mapOf(
                    "user_id" to (uid ?: ""),
                    "uuid" to StaticFunc.getDeviceUUID(context)
                )

                httpPublisher.onNext(HttpTuple(body, EnumUrl.USER_DEL){ url: EnumUrl, res: String ->
                    try {
                        when (url) {
                            EnumUrl.USER_DEL -> {
                                if(StaticFunc.checkErrorCode(res)!=null){
                                    val errorProvider = notifyModel.setNotiCode(EnumEventCode.R_DEL_ERROR)
                                        .setDialog(R.layout.dialog_base)
                                    errorProvider.setLeftClickListener(leftClickListener)
                                    errorProvider.show()
                                } else {
                                    dbProvider.deleteMember(uindex)
                                    if(uindex == pref.getInt("user_index",-1)){
                                        pref.edit().putInt("user_index",-1).apply()
                                    }
                                    local()
                                }
                            }
                            else -> {}
                        }
                    } catch (e: Exception){ e.printStackTrace() }
                })
            } else {
                dbProvider.deleteMember(uindex)
                if(uindex == pref.getInt("user_index",-1)){
                    pref.edit().putInt("user_index",-1).apply()
                }
                local()
            }
        }
        provider.setRightClickListener { notifyModel.disnote() }
        provider.setLeftText(R.string.btn_delete)
        provider.show()
    }
    /**
     * Writes userDTO: an update at uindex in "up" mode, otherwise an insert. The work is done on
     * call; the Completable only reports the result.
     */
    private fun addMember(userDTO:UserDTO):Completable{
        if(userDTO.name.isEmpty()){
            val provider = notifyModel.setNotiCode(EnumEventCode.R_REQINFO)
                .setDialog(R.layout.dialog_base)
            provider.setLeftClickListener(leftClickListener)
            provider.show()
            return Completable.error(Throwable())
        } else {
            // An empty photo path is stored as the text "null", the same text requestImageCrop
            // records when storing the crop fails.
            if(userDTO.photopath.isEmpty()){
                userDTO.photopath = "null"
            }
            if(mode=="up"){
                userDTO.index = uindex
                Log.i("yong","addMember update -> ${userDTO.cms}")
                Log.i("yong","addMember(index) -> ${userDTO.index}")
                dbProvider.updateMemberInfo(userDTO)
            } else {
                Log.i("yong","addMember insert -> ${userDTO.cms}")
                Log.i("yong","addMember(index) -> ${userDTO.index}")
                dbProvider.insertMemberInfo(userDTO)
            }
            return Completable.complete()
        }
    }

    /**
     * Shows the same password-length dialog that regist uses for short passwords.
     */
    fun passwordCheck(){
        val provider = notifyModel.setNotiCode(EnumEventCode.R_6TO15PW)
            .setDialog(R.layout.dialog_base)
        provider.setLeftClickListener(leftClickListener)
        provider.show()
    }

    /**
     * Writes bitmap as a quality-100 JPEG to a new timestamped file and asks the media scanner to
     * index it. Returns the file path, or null when no file name could be made or writing failed.
     */
    private fun storeCropImage(bitmap: Bitmap, filePath:String?):String? {
        var tempFile:String? = null
        val imgName = getOutputMediaFile(MEDIA_TYPE_IMAGE)
        if (imgName != null) {
            tempFile = imgName.toString()
            try {
                imgName.createNewFile()
                val fos = BufferedOutputStream(FileOutputStream(imgName))
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
                fos.close()

                // Scanning Gallery
                val mediaScanIntent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE")
                mediaScanIntent.data = Uri.parse("file://$imgName")
                context.sendBroadcast(mediaScanIntent)
            }
            catch (e: Exception) {
                e.printStackTrace()
                tempFile = null
            }
        } else {
            return null
        }
        return tempFile
    }

    /**
     * Builds the crop request: square 1:1, 256×256 output, with return-data so the cropped bitmap
     * comes back in the result extras under "data", which requestImageCrop reads.
     */
    private fun cropImage(contentUri:Uri?) : Single<Intent> {
        val cropIntent = Intent("com.android.camera.action.CROP")
        cropIntent.setDataAndType(contentUri, "image/*")
        cropIntent.putExtra("crop", "true")
        cropIntent.putExtra("aspectX", 1)
        cropIntent.putExtra("aspectY", 1)
        cropIntent.putExtra("outputX", 256)
        cropIntent.putExtra("outputY", 256)
        cropIntent.putExtra("return-data", true)
        return Single.just(cropIntent)
    }

    /**
     * Rewrites the picked file upright when its EXIF orientation asks for a turn. For example,
     * ORIENTATION_ROTATE_90 gives 90 and the file is replaced by the rotated bitmap; 0 degrees
     * leaves the file untouched.
     */
    private fun rotatePhoto(){
        try {
            if(mCurrentPhotoPath == null) {
                mCurrentPhotoPath = contentUri!!.path
            }
            val exif = ExifInterface(mCurrentPhotoPath.toString())
            val exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            val exifDegree = exifOrientationToDegrees(exifOrientation)
            if(exifDegree!=0){
                getBitmap()?.let { saveBitmap(rotate(it, exifDegree)) }
            }
        } catch(e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Overwrites the file at mCurrentPhotoPath with bitmap as a quality-100 JPEG.
     */
    private fun saveBitmap(bitmap: Bitmap?) {
        try {
            val outputStream = FileOutputStream(File(mCurrentPhotoPath))
            // rotatePhoto passes only a decoded bitmap, since the FileOutputStream has already
            // truncated the original file at this point.
            bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            outputStream.close()
        } catch(e: FileNotFoundException) {
            e.printStackTrace()
        } catch(e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Rotation runs before the crop intent is built, so the crop sees the corrected image.
     */
    fun requestImageAlbum(data:Intent):Single<Intent> {
        contentUri = data.data
        rotatePhoto()
        return cropImage(contentUri)
    }

    /**
     * Shows the crop result, stores it and records its path in photopath; if storing fails,
     * toString turns null into "null". The file at mCurrentPhotoPath is then deleted. Nothing
     * happens when the result has no extras.
     */
    fun requestImageCrop(data:Intent,imageView: ImageView) {
        val extras = data.extras
        if (extras != null) {
            val photo = extras.get("data") as Bitmap
            imageView.setImageBitmap(photo)
            photopath = storeCropImage(photo, mCurrentPhotoPath).toString()
            Log.d("yong","viewmodel photopath -> ${photopath}")
            if (mCurrentPhotoPath != null) {
                val f = File(mCurrentPhotoPath)
                if(f.exists())
                    f.delete()
                mCurrentPhotoPath = null
            }
        }
    }
    /**
     * Builds X-Thermo/IMG_<yyyyMMdd_HHmmss>.jpg under the app's external files directory, creating
     * the folder if needed. Returns null if the folder can't be made or type is not
     * MEDIA_TYPE_IMAGE. Names have one-second resolution, so two saves in the same second share a
     * name.
     */
    private fun getOutputMediaFile(type: Int): File? {
        // External sdcard location
        var mediaFile: File? = null
        val mediaStorageDir = File(
            context.getExternalFilesDir(null)?.absolutePath,
            "X-Thermo")

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("XThermo", "failed to create directory")
                return null
            }
        }

        // Create a media file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        mediaFile = if (type == MEDIA_TYPE_IMAGE) {
            File(
                mediaStorageDir.path + File.separator + "IMG_" + timeStamp + ".jpg")
        } else {
            return null
        }
        return mediaFile
    }
    /**
     * Returns a rotated copy and recycles the input only when a new bitmap was created, since
     * createBitmap may return the same instance. On OutOfMemoryError the input is returned
     * unrotated; a null input returns null.
     */
    private fun rotate(image: Bitmap?, degree: Int): Bitmap? {
        var rotatedImg = image
        if (image != null) {
            try {
                val w = image.width
                val h = image.height
                val mtx = Matrix()
                mtx.setRotate(degree.toFloat(), image.width.toFloat(), image.height.toFloat())
                val rotated = Bitmap.createBitmap(image, 0, 0, w, h, mtx, true)
                if (rotated != image) {
                    image.recycle()
                }
                rotatedImg = rotated
            } catch (ex: OutOfMemoryError) { ex.printStackTrace() }
        }
        return rotatedImg
    }

    /**
     * Mirrored and normal orientations map to 0, so rotatePhoto leaves those files alone.
     */
    private fun exifOrientationToDegrees(exifOrientation: Int): Int {

        //ExifInterface : number of degrees that the corresponding image must be rotated to match the device's current orientation
        return when (exifOrientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }
    /**
     * Path of the stored crop, set by config's fallback and by requestImageCrop.
     */
    var photopath : String = ""

    /**
     * One pending request: the form fields, the endpoint, and the handler that receives the
     * endpoint and the raw response text.
     */
    data class HttpTuple(val body: Map<String, String>,
                         val endPoint: EnumUrl,
                         val callback: (EnumUrl, String) -> Unit)

    companion object {
        /**
         * Only MEDIA_TYPE_IMAGE is read in this class, by getOutputMediaFile.
         */
        const val MEDIA_TYPE_IMAGE = 1
        const val REQUEST_IMAGE_ALBUM = 2
        const val REQUEST_IMAGE_CROP = 3
    }
}
