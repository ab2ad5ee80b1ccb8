/*
 * Copies the app's /data/data directory into data.zip in the external files dir, and unpacks such
 * an archive back over that directory; dialog is the entry point. dialog stores the static handler
 * and packageName that every worker reads. It then either restores a bundled data.zip asset at
 * once or offers Backup and Restore buttons, and each choice runs on a new thread. Workers report
 * success or errors by posting Toast runnables to the handler, because toasts need a Looper
 * thread. A hide_dialog file in the external files dir makes later dialog calls return without
 * doing anything.
 */
package com.calnevia.browser.rezvorck;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.os.Handler;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Backs up the app's private data directory to a zip file in external storage and restores it.
 */
public class BackupRestoreData {
  /**
   * Created in dialog on the calling thread, so dialog must run on a thread with a Looper, and it
   * must run before any worker posts to it.
   */
  private static Handler handler;
  /**
   * Used both to build the /data/data target path and to strip the top folder from zip entry
   * names.
   */
  private static String packageName;

  private static void addFileToZip(String path, String srcFile, ZipOutputStream zip)
      throws Exception {
    File folder = new File(srcFile);
    if (folder.isDirectory()) {
      addFolderToZip(path, srcFile, zip);
    } else {
      byte[] buf = new byte[1024];
      FileInputStream in = new FileInputStream(srcFile);
      try {
        // Removing packageName + "/" makes entries relative to the data directory. Example: path
        // "com.x/shared_prefs" and file a.xml give "shared_prefs/a.xml", and a top-level file f
        // under path "com.x" gives just "f"; unZip then resolves both against that same directory.
        zip.putNextEntry(new ZipEntry((path + "/").replace(packageName + "/", "") + folder.getName()));
        int len;
        // Copies in 1024-byte chunks until read reports no more bytes.
        while ((len = in.read(buf)) > 0) {
          zip.write(buf, 0, len);
        }
      } finally {
        in.close();
      }
    }
  }

  private static void unZip(Context context, ZipInputStream zis, String targetDir) throws Exception {
    try {
      byte[] buffer = new byte[8192];
      // The trailing separator stops a sibling directory whose name merely starts with the target
      // name from passing the prefix check below.
      String targetPath = new File(targetDir).getCanonicalPath() + File.separator;
      while (true) {
        ZipEntry ze = zis.getNextEntry();
        // A null entry means the archive is exhausted; success is reported only here, so any
        // exception skips this toast and goes to the caller's catch.
        if (ze == null) {
          handler.post(new RestoreSuccessToast(context));
          return;
        }
        File file = new File(targetDir, ze.getName());
        // Entries must not point outside the target directory
        if (!file.getCanonicalPath().startsWith(targetPath)) {
          throw new Exception("Invalid zip entry: " + ze.getName());
        }
        // Parents are created for every file entry, because archives from zipFolder hold no
        // directory entries.
        File dir = ze.isDirectory() ? file : file.getParentFile();

        if ((!dir.isDirectory()) && (!dir.mkdirs())) {
          throw new Exception("Failed to ensure directory: " + dir.getAbsolutePath());
        }
        if (ze.isDirectory()) {
          continue;
        }
        FileOutputStream fout = new FileOutputStream(file);
        try {
          int count;
          // zis.read returns -1 at the end of the current entry, not of the whole archive, so each
          // file gets only its own bytes.
          while ((count = zis.read(buffer)) != -1) {
            fout.write(buffer, 0, count);
          }
        } finally {
          fout.close();
        }
      }
    } finally {
      // Closes the archive on success and failure alike; callers hand ownership of the stream to
      // this method.
      zis.close();
    }
  }

  private static void zipFolder(Context context, String srcFolder, String destZipFile) throws Exception {
    ZipOutputStream zip = null;

    FileOutputStream fileWriter = new FileOutputStream(destZipFile);

    try {
      zip = new ZipOutputStream(fileWriter);
      addFolderToZip("", srcFolder, zip);
      zip.flush();
    } finally {
      // Closing the ZipOutputStream also closes fileWriter; the else branch covers a failure
      // before the wrapper was built.
      if (zip != null) {
        zip.close();
      } else {
        fileWriter.close();
      }
    }
    // Reached only when zipping finished without an exception.
    handler.post(new BackupSuccessToast(context, destZipFile));
  }

  private static void addFolderToZip(String path, String srcFolder, ZipOutputStream zip)
      throws Exception {
    File folder = new File(srcFolder);

    // Only files become entries, while directories are only walked, so empty directories are not
    // stored. The root call passes path "", so the first level is prefixed by the root folder's
    // own name.
    for (String fileName : folder.list()) {
      if (path.equals(""))
        addFileToZip(folder.getName(), srcFolder + "/" + fileName, zip);
      else
        addFileToZip(path + "/" + folder.getName(), srcFolder + "/" + fileName, zip);
    }
  }

  public static void dialog(Context context) {
    File hideDiaLog = new File(context.getExternalFilesDir(null), "hide_dialog");
    if (hideDiaLog.exists()) {
      return;
    }
    // Created only after the hide check, so when the flag exists the handler is not replaced.
    handler = new Handler();

    boolean installedData = false;
    try {
      AssetManager assets = context.getResources().getAssets();
      List<String> files = Arrays.asList(assets.list(""));
      // Any failure while listing assets is treated as there being no bundled archive.
      installedData = files.contains("data.zip");
    } catch (Exception e) {
      installedData = false;
    }
    packageName = context.getPackageName();
    // A bundled data.zip asset is restored without asking
    if (installedData) {
      // Runs the asset restore on a background thread without showing the dialog.
      new Thread(new AssetUnzipTask(hideDiaLog, context)).start();
    } else {
      String[] items = new String[1];
      items[0] = "";
      AlertDialog.Builder dialog = new AlertDialog.Builder(context);
      dialog.setTitle("Data restore/backup");
      // The single checkbox item toggles the hide flag through HideFlagListener; no initial
      // checked state is given.
      dialog.setMultiChoiceItems(items, null, new HideFlagListener(hideDiaLog));
      dialog.setPositiveButton("Backup", new BackupClickListener(context));
      dialog.setNegativeButton("Restore", new RestoreClickListener(context));
      dialog.setCancelable(true);
      dialog.show();
    }
  }

  static class AssetUnzipTask implements Runnable {
    private final Context context;
    private final File hideFlag;

    AssetUnzipTask(File hideFlag, Context context) {
      this.hideFlag = hideFlag;
      this.context = context;
    }

    @Override
    public void run() {
      try {
        // The flag is created before unpacking, so later dialog calls return early whether or not
        // this restore succeeds.
        this.hideFlag.createNewFile();
        AssetManager assets = this.context.getAssets();
        ZipInputStream zipStream = new ZipInputStream(assets.open("data.zip"));
        BackupRestoreData.unZip(this.context, zipStream, "/data/data/" + BackupRestoreData.packageName);
      } catch (Exception e) {
        BackupRestoreData.handler.post(new UnzipErrorToast(this.context, e));
      }
    }

    class UnzipErrorToast implements Runnable {
      private final Context context;
      private final Exception e;

      UnzipErrorToast(Context context, Exception e) {
        this.context = context;
        this.e = e;
      }

      @Override
      public void run() {
        // Runs on the handler's thread and shows the exception's string form.
        Toast.makeText(this.context, "Error: " + this.e.toString(), Toast.LENGTH_LONG).show();
      }
    }
  }

  static class HideFlagListener implements DialogInterface.OnMultiChoiceClickListener {
    private final File hideFlag;

    HideFlagListener(File hideFlag) {
      this.hideFlag = hideFlag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
      // Checking creates the flag file and unchecking deletes it; any failure is ignored.
      if (isChecked)
        try { this.hideFlag.createNewFile(); } catch (Exception e) { }
      else
        try { this.hideFlag.delete(); } catch (Exception e) { }
    }
  }

  static class BackupClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    BackupClickListener(Context context) {
      this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
      new Thread(new BackupTask(this.context)).start();
    }

    class BackupTask implements Runnable {
      private final Context context;

      BackupTask(Context context) {
        this.context = context;
      }

      @Override
      public void run() {
        try {
          // Writes the archive to the same external files path that RestoreTask later reads,
          // replacing any earlier data.zip there.
          BackupRestoreData.zipFolder(this.context, "/data/data/" + BackupRestoreData.packageName, this.context.getExternalFilesDir(null).getAbsolutePath() + "/data.zip");
        } catch (Exception e) {
          BackupRestoreData.handler.post(new BackupErrorToast(this.context, e));
        }
      }

      class BackupErrorToast implements Runnable {
        private final Context context;
        private final Exception e;

        BackupErrorToast(Context context, Exception e) {
          this.context = context;
          this.e = e;
        }

        @Override
        public void run() {
          Toast.makeText(this.context, "Error: " + this.e.toString(), Toast.LENGTH_LONG).show();
        }
      }
    }
  }

  static class BackupSuccessToast implements Runnable {
    private final Context context;
    private final String destZipFile;

    BackupSuccessToast(Context context, String destZipFile) {
      this.context = context;
      this.destZipFile = destZipFile;
    }

    @Override
    public void run() {
      Toast.makeText(this.context, "The backup was created successfully. Data path: " + this.destZipFile, Toast.LENGTH_LONG).show();
    }
  }

  static class RestoreSuccessToast implements Runnable {
    private final Context context;

    RestoreSuccessToast(Context context) {
      this.context = context;
    }

    @Override
    public void run() {
      Toast.makeText(this.context, "Backup successfully restored.", Toast.LENGTH_LONG).show();
    }
  }

  static class RestoreClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    RestoreClickListener(Context context) {
      this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
      new Thread(new RestoreTask(this.context)).start();
    }

    class RestoreTask implements Runnable {
      private final Context context;

      RestoreTask(Context context) {
        this.context = context;
      }

      @Override
      public void run() {
        try {
          // Restores only from the path BackupTask writes to; if the file is missing,
          // FileInputStream throws and the catch below posts the error toast.
          String destZipFile = this.context.getExternalFilesDir(null).getAbsolutePath() + "/data.zip";
          ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(destZipFile)));
          BackupRestoreData.unZip(this.context, in, "/data/data/" + BackupRestoreData.packageName);
        } catch (Exception e) {
          BackupRestoreData.handler.post(new RestoreErrorToast(this.context, e));
        }
      }

      class RestoreErrorToast implements Runnable {
        private final Context context;
        private final Exception e;

        RestoreErrorToast(Context context, Exception e) {
          this.context = context;
          this.e = e;
        }

        @Override
        public void run() {
          Toast.makeText(this.context, "Error: " + this.e.toString(), Toast.LENGTH_LONG).show();
        }
      }
    }
  }
}
