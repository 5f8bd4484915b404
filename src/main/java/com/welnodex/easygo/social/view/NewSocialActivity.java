/*
 * Lets the user write a text post, attach up to nine images from the camera or the gallery, and
 * upload both as one multipart request. The myPhotos list drives the horizontal thumbnail strip,
 * and its entry 0 is a fixed placeholder whose tile opens the source picker. Real images therefore
 * start at index 1, and a size of 1 means no image is chosen. Camera shots go to a file created
 * before the camera starts; its path waits in fotoPathTemp until onActivityResult adds it. Gallery
 * picks are added as content URI strings and are turned into file paths only at upload time, and
 * storage and camera permissions are checked before the picker opens.
 */
package com.welnodex.easygo.social.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.welnodex.easygo.BaseActivity;
import com.welnodex.easygo.R;
import com.welnodex.easygo.social.adapter.PhotoPostAdapter;
import com.welnodex.easygo.social.api.ServiceGenerator;
import com.welnodex.easygo.social.api.service.ISocialClient;
import com.welnodex.easygo.social.bean.SocialBean;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewSocialActivity extends BaseActivity {

    private PhotoPostAdapter adapter;
    /**
     * Image sources shown by the adapter and uploaded by sendPost. Index 0 is the placeholder;
     * later entries are either absolute file paths from the camera or content URI strings from the
     * gallery.
     */
    private List<String> myPhotos;
    private RecyclerView myRecycler;
    private EditText edtContent;
    /**
     * Path of the file the camera is asked to write to. It is set by creaArchivoImagen just before
     * the camera starts and read back when the COD_FOTO result arrives, so only one capture can be
     * pending at a time.
     */
    private String fotoPathTemp = "";
    private View vista;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to tell single
     * picks, multiple picks and camera shots apart.
     */
    final int COD_SELECCIONA = 10;
    final int COD_SELECCIONA_MULTIPLE = 100;
    final int COD_FOTO = 20;
    /**
     * Values passed to capturaFoto and creaArchivoImagen to choose which directory receives the
     * new photo.
     */
    private static final int MEMORIA_SD = 1;
    private static final int MEMORIA_INTERNA = 2;

    private static final String TAG = "NewSocialAct";
    private static final String WRITE_EXTERNAL_STORAGE =
            "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String CAMERA =
            "android.permission.CAMERA";
    /**
     * Request code shared by requestPermissions and onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 12345;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_social);
        init();
    }

    private void init() {
        myPhotos = new ArrayList<>();
        // Placeholder at index 0. The tile at position 0 opens the picker and sendPost never
        // uploads this index, so it must stay first and is never removed.
        myPhotos.add("R.drawable.picture");
        final Button btnSave = (Button) findViewById(R.id.btn_save_post);
        vista = findViewById(R.id.constrainLy);
        edtContent = (EditText) findViewById(R.id.edt_post);
        buildRecycler();
        setBarTitle("发布");
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyFields();
            }
        });

    }

    private void verifyFields() {
        String content = edtContent.getText().toString();
        // Size 1 means only the placeholder is present, so a post is refused only when both the
        // text and the images are empty.
        if (content.equals("") && myPhotos.size() == 1) {
            Toast.makeText(this, "图片或者内容为空", Toast.LENGTH_SHORT).show();
        } else {

            sendPost(content);
        }
    }

    private void sendPost(String msg) {
        try {
            ISocialClient iSocialClient = ServiceGenerator.createService(ISocialClient.class);
            // The text goes out as its own request part alongside the image parts.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), msg);
            // Sized to match myPhotos so that array index i lines up with list index i.
            MultipartBody.Part[] photoPath = new MultipartBody.Part[myPhotos.size()];
            Log.i(TAG, JSONObject.toJSONString(myPhotos));
            for (int i = 0; i < myPhotos.size(); i++) {
                if (myPhotos.size() > 1) {
                    if (i > 0) {
                        String realPath = "";
                        // Gallery entries are content URI strings and must be resolved to a
                        // filesystem path; camera entries are already absolute paths and are used
                        // as they are.
                        if (myPhotos.get(i).contains("content")) {
                            realPath = getRealPathFromUri(this, Uri.parse(myPhotos.get(i)));
                        } else {
                            realPath = myPhotos.get(i);
                        }
                        Log.i(TAG, "realPath--->" + realPath);
                        File file = new File(realPath);
                        RequestBody multipartBody;
                        // Files over 51,200 bytes (50 KiB) are compressed first. A 200 KB photo is
                        // uploaded as the Compressor output, while a 30 KB one is sent unchanged.
                        if (file.length() > 50L * 1024) {
                            File compressFile = new Compressor(this).compressToFile(file);
                            multipartBody = RequestBody.create(MediaType.parse("image/jpg"), compressFile);

                        } else {
                            multipartBody = RequestBody.create(MediaType.parse("image/jpg"), file);
                        }
                        // Form field names follow the list index, so the first image is sent as
                        // pic1, the second as pic2, and so on.
                        photoPath[i] = MultipartBody.Part.createFormData("pic" + i, file.getName(), multipartBody);
                    }
                } else {
                    // With no image chosen, one part named pic carries the app icon written to
                    // disk by fileDrawable, so a text-only post still sends an image part.
                    photoPath[i] = MultipartBody.Part.createFormData("pic", "imgDef.jpg",
                            RequestBody.create(MediaType.parse("image/jpg"), fileDrawable()));
                }

            }
            // The upload runs asynchronously. A success status opens the feed and finishes this
            // screen; any other status shows the server message or a generic toast. Non-2xx
            // responses and network failures leave the user here with no message.
            Call<SocialBean> call = iSocialClient.createPost(requestBody, photoPath);
            call.enqueue(new Callback<SocialBean>() {
                @Override
                public void onResponse(Call<SocialBean> call, Response<SocialBean> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus().equals("SUCCESSS")) {
                            Intent intent = new Intent(NewSocialActivity.this, SocialActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (response.body().getStatus().equals("fail")) {
                            Toast.makeText(NewSocialActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NewSocialActivity.this, "错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<SocialBean> call, Throwable t) {
                    Log.e(TAG, "onFailure: ", t);
                }
            });

        } catch (Exception e) {
            // Any exception while building the parts lands here and the request is not sent.
            // Examples are a null path from getRealPathFromUri or a compression failure.
            e.printStackTrace();
            Toast.makeText(this, "Algo falló con la imagen", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the launcher icon as a quality-100 JPEG named img1.jpg in the external storage root,
     * replacing any earlier copy, and returns that file. Write errors are only logged, so the
     * returned file may not exist.
     */
    private File fileDrawable() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_app_launcher);
        File path = Environment
                .getExternalStorageDirectory();
        File file = new File(path, "img1" + ".jpg");
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Rebuilds the same path to return a fresh File and to log whether the write actually
        // produced it.
        String absolutePath = path.getAbsolutePath().toString() + "/img1.jpg";
        Log.i(TAG, "Your IMAGE ABSOLUTE PATH:-" + absolutePath);
        File imgFile = new File(absolutePath);

        if (!imgFile.exists()) {
            Log.e("file", "no image file at location :" + absolutePath);
        }
        return imgFile;
    }

    /**
     * Binds myPhotos to a fixed-size horizontal list. The adapter shares the same list instance,
     * so setupPhotoList only has to notify it.
     */
    private void buildRecycler() {
        myRecycler = (RecyclerView) findViewById(R.id.horizontaRecyclerView);
        myRecycler.setHasFixedSize(true);
        adapter = new PhotoPostAdapter(this, myPhotos);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        myRecycler.setLayoutManager(layoutManager);
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the placeholder tile at position 0 reacts; taps on image thumbnails do
                // nothing here.
                if (myRecycler.getChildLayoutPosition(view) == 0) {
                    if (verificaPermisos()) {

                        // Size 10 is the placeholder plus nine images, which is the cap.
                        if (myPhotos.size() == 10) {
                            Toast.makeText(NewSocialActivity.this, "最多9张图片", Toast.LENGTH_SHORT).show();

                        } else {
                            elegirOpcionFoto();
                        }
                    } else {
                        // Without both permissions the picker is not shown; the user must tap the
                        // tile again after granting.
                        pedirPermisos();
                    }


                }

            }
        });
        myRecycler.setAdapter(adapter);

    }

    /**
     * Offers the camera or the gallery as the image source in a list dialog.
     */
    private void elegirOpcionFoto() {
        final CharSequence[] opciones = {"相机", "相册"};

        final AlertDialog.Builder alertOpciones = new AlertDialog.Builder(this);
        alertOpciones.setTitle("请选择照片来源");
        alertOpciones.setItems(opciones, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // The choice is matched by its label text, so a label must be changed both in the
                // array and in these comparisons.
                if (opciones[i].equals("相机")) {
                    // Falls back to the internal option when external storage is not mounted
                    // writable.
                    if (verificaSd()) {
                        capturaFoto(MEMORIA_SD);
                    } else {
                        Log.w(TAG, "onClick: no tienes SD");
                        capturaFoto(MEMORIA_INTERNA);
                    }
                } else if (opciones[i].equals("相册")) {
                    cargarImagen();

                } else {
                    dialog.dismiss();
                }

            }
        });

        alertOpciones.show();
    }

    /**
     * Returns true only for MEDIA_MOUNTED; read-only and every other state give false.
     */
    private boolean verificaSd() {
        String estadoSD = Environment.getExternalStorageState();
        boolean boolSd = false;
        if (estadoSD.equals(Environment.MEDIA_MOUNTED)) {
            boolSd = true;
        } else if (estadoSD.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            boolSd = false;
        }
        return boolSd;
    }

    /**
     * Starts the camera with an output file. Nothing happens if no app can handle the capture
     * intent or if the file can't be created.
     */
    private void capturaFoto(int espacio) {
        Intent camIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (camIntent.resolveActivity(getPackageManager()) != null) {
            File fotoArchivo = null;
            try {
                fotoArchivo = creaArchivoImagen(espacio);
            } catch (IOException e) {
                Log.w(TAG, "capturaFoto: error", e);
            }
            if (fotoArchivo != null) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    camIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(this,
                                    getApplicationContext().getPackageName() + ".fileprovider",
                                    fotoArchivo));
                    camIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    camIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fotoArchivo));
                }
                startActivityForResult(camIntent, COD_FOTO);

            }
        }

    }

    /**
     * Creates an empty .jpg named from a yyyyMMdd_HH-mm-ss timestamp plus the random characters
     * added by createTempFile, and records its path in fotoPathTemp for onActivityResult.
     */
    private File creaArchivoImagen(int espacio) throws IOException {
        File dir = null;
        String rutaBase = null;
        if (espacio == MEMORIA_SD) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // App-specific directory on the first external files root, with a PICTURES
                // subfolder created on demand.
                rutaBase = getExternalFilesDirs(null)[0].getAbsolutePath() + File.separator + "PICTURES";
            }
            dir = new File(rutaBase);
            if (dir.exists() || dir.mkdir()) {
                Log.w(TAG, "creaArchivoImagen: el directorio ya existe");
            }
        } else if (espacio == MEMORIA_INTERNA) {
            // Also app-specific external storage, using its standard Pictures folder.
            dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }

        String huellaTiempo =
                new SimpleDateFormat("yyyyMMdd_HH-mm-ss").format(new Date());
        String imageFinalName =
                huellaTiempo;
        File imagen =
                File.createTempFile(imageFinalName, ".jpg", dir);
        fotoPathTemp = imagen.getAbsolutePath();
        return imagen;
    }


    /**
     * Opens the system picker for images: multi-select with COD_SELECCIONA_MULTIPLE on API 18 and
     * above, single select with COD_SELECCIONA below that.
     */
    private void cargarImagen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Intent i = new Intent();
            i.setType("image/*");
            i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            i.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(i, "最多9张图片"), COD_SELECCIONA_MULTIPLE);
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "seleccione una imagen"), COD_SELECCIONA);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave the list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case COD_SELECCIONA:
                    if (data.getData() != null) {
                        setupPhotoList(data.getDataString());
                    }
                    break;
                case COD_FOTO:
                    // The scan only registers the new file with the media store and its result is
                    // just logged; the path is added to the list right away without waiting.
                    MediaScannerConnection.scanFile(this, new String[]{fotoPathTemp},
                            null, new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    Log.w(TAG, "onScanCompleted: Ruta seleccionada" + path);
                                }
                            });
                    setupPhotoList(fotoPathTemp);
                    break;
                case COD_SELECCIONA_MULTIPLE:
                    // Multiple picks arrive in ClipData. When ClipData is absent, the single URI
                    // in the data string is used instead, without the count check.
                    ClipData mClipData = data.getClipData();
                    if (mClipData != null) {
                        // A selection that would bring the photos past 9 is rejected whole, not truncated.
                        if (myPhotos.size() - 1 + mClipData.getItemCount() > 9) {

                            Toast.makeText(this, "最多9张图片", Toast.LENGTH_SHORT).show();
                        } else {
                            for (int i = 0; i < mClipData.getItemCount(); i++) {
                                Uri uri = mClipData.getItemAt(i).getUri();
                                setupPhotoList(uri.toString());
                            }
                        }
                    } else {
                        if (data.getDataString() != null) {
                            setupPhotoList(data.getDataString());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Appends after the existing entries and redraws the whole strip. No cap is enforced here;
     * callers check it first.
     */
    private void setupPhotoList(String str) {
        myPhotos.add(str);
        adapter.notifyDataSetChanged();
    }

    /**
     * Below API 23 permissions are granted at install, so the result is true; otherwise both
     * storage write and camera must be granted.
     */
    private boolean verificaPermisos() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return ((ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)
                &&
                (ContextCompat.checkSelfPermission(this, CAMERA)
                        == PackageManager.PERMISSION_GRANTED));
    }

    /**
     * If either permission was denied before (its rationale flag is set), a snackbar pointing to
     * settings is shown. The system dialog appears only when neither permission needs a rationale.
     */
    private void pedirPermisos() {
        if (ActivityCompat.shouldShowRequestPermissionRationale
                (this, WRITE_EXTERNAL_STORAGE)) {
            mostrarConfiguración();
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale
                (this, CAMERA)) {
            mostrarConfiguración();
        }
        if (!ActivityCompat.shouldShowRequestPermissionRationale
                (this, WRITE_EXTERNAL_STORAGE)
                && !ActivityCompat.shouldShowRequestPermissionRationale
                (this, CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]
                    {WRITE_EXTERNAL_STORAGE, CAMERA}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Only confirms grants with toasts, in request order (storage, then camera); the camera toast
     * appears only if storage was granted too. The picker is not opened from here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (permissions.length == 2 && WRITE_EXTERNAL_STORAGE.equals(permissions[0]) &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Tienes permiso de escritura", Toast.LENGTH_SHORT).show();
                if (permissions.length == 2 && CAMERA.equals(permissions[1]) &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Tienes permiso de cámara",
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Results for any other request code show the settings snackbar.
            mostrarConfiguración();
        }
    }

    /**
     * Long snackbar on the root layout whose action opens this app's system settings page, where
     * permissions can be granted by hand.
     */
    private void mostrarConfiguración() {
        Snackbar.make(vista, "Permisos necesarios para esta funcionalidad",
                Snackbar.LENGTH_LONG).setAction("Configuracion",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        abrirConfiguracion();
                    }
                }).show();

    }

    /**
     * Opens the app details settings screen for this package.
     */
    private void abrirConfiguracion() {
        Intent intent = new
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * Maps a content or file URI to a filesystem path for upload, choosing the document-aware
     * resolver on API 19 and above. It returns null when no path can be found.
     */
    public static String getRealPathFromUri(Context context, Uri fileUri)   {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)    {
            return getRealPathFromUriAboveApi19(context, fileUri);
        } else   {
            return getRealPathFromUriBelowAPI19(context, fileUri);
        }
    }

    private static String getRealPathFromUriBelowAPI19(Context context, Uri uri)   {
        return getDataColumn(context, uri, null, null);
    }

    /**
     * Get the value of the data column for this Uri. This is useful for
     * MediaStore Uris, and other file-based ContentProviders.
     *
     * @param context       The context.
     * @param uri           The Uri to query.
     * @param selection     (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return The value of the _data column, which is typically a file path.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs)   {
        Cursor cursor = null;
        // The _data column holds the file path for media-store rows.
        final String column = MediaStore.Images.Media.DATA;
        final String[] projection = {column};
        try   {
            cursor = context.getContentResolver().query(uri, projection,
                    selection, selectionArgs, null);
            // Only the first row is read; a null cursor or an empty result gives null.
            if (cursor != null && cursor.moveToFirst())    {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } catch (Exception e)   {
            // a failed lookup falls through to null
        } finally   {
            if (cursor != null)    {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Document URIs from the media and downloads providers are resolved by document id. Other
     * content URIs are resolved by querying their _data column, and file URIs by taking their
     * path; anything else yields null.
     */
    @SuppressLint("NewApi")
    private static String getRealPathFromUriAboveApi19(Context context, Uri uri) {
        String filePath = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // 通过URI的document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {
                // 使用':'分割
                String id = docId.split(":")[1];

                // Media document ids have the form type:id, for example image:42, so the part
                // after the colon is looked up by _ID in the external images table.
                String sel = MediaStore.Images.Media._ID + "=?";

                filePath = getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        sel, new String[]{id});
            } else if (isDownloadsDocument(uri)) {
                // A download document id is parsed as a numeric row id and appended to the public
                // downloads URI. A non-numeric id throws NumberFormatException, which sendPost
                // catches.
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                filePath = getDataColumn(context,contentUri,null,null);
            }
        } else {
            // Plain content URIs, such as those returned by the single-item picker, are queried
            // directly.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                filePath = getDataColumn(context,uri,null,null);
            } else if ("file".equals(uri.getScheme())) {
                filePath = uri.getPath();
            }
        }

        return filePath;
    }

    /**
     * Identifies URIs served by the media documents provider.
     */
    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Identifies URIs served by the downloads documents provider.
     */
    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }
}
