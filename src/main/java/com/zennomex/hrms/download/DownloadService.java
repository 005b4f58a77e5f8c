/*
 * Runs resource-zip downloads on their own threads, one Task per resource URL. onStartCommand runs
 * on the main thread and starts, pauses or resumes tasks. Each Task streams the zip into the cache
 * directory and posts progress broadcasts through the main handler. It then unpacks into files/www
 * under the menu id and records the menus in HotpatchDataBaseUtils. The tasks map is only touched
 * on the main thread, since finish posts there too, and the service stops itself once the map is
 * empty.
 */
package com.zennomex.hrms.download;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zennomex.hrms.bean.ApplicationBean;
import com.zennomex.hrms.bean.ApplicationBeanBiz;
import com.zennomex.hrms.database.HotpatchDataBaseUtils;
import com.zennomex.hrms.http.OkHttpClientManager;
import com.zennomex.hrms.receiver.ProgressReveiver;
import com.zennomex.hrms.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载离线应用资源包（zip）并解压到 files/www/&lt;menuId&gt;。
 * extras: "MSG" 1 开始、2 暂停、3 继续；"ApplicationBean"；"resultAppList"（应用列表原始 JSON）。
 * 进度经 "progress" 广播发出（见 ProgressReveiver）。同一资源包只下载一次。
 */
public class DownloadService extends Service {

    /**
     * One OkHttp client shared by all tasks, so connections are pooled across downloads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Keyed by menuResource, not menuId, so two menus pointing at one zip share a task.
     */
    private final HashMap<String, Task> tasks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ApplicationBean bean = (ApplicationBean) intent.getSerializableExtra("ApplicationBean");
        int msg = intent.getIntExtra("MSG", 0);
        String url = bean.getMenuResource();
        Task task = tasks.get(url);
        // MSG 2 only sets a flag on the running task; its thread sees it on the next read and
        // stops.
        if (msg == 2) {
            if (task != null) {
                task.paused = true;
            }
        } else if ((msg == 1 || msg == 3) && (task == null || task.paused)) {
            task = new Task(bean, intent.getStringExtra("resultAppList"), msg == 3);
            tasks.put(url, task);
            new Thread(task).start();
        }
        return START_NOT_STICKY;
    }

    private void send(final String menuId, final int type, final int progress) {
        // Posting to the main handler keeps the broadcasts in the order the worker sent them.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ProgressReveiver.ACTION);
                // setPackage limits the broadcast to this app's own receivers.
                intent.setPackage(getPackageName());
                intent.putExtra("menuId", menuId);
                intent.putExtra("type", type);
                intent.putExtra("progress", progress);
                sendBroadcast(intent);
            }
        });
    }

    private void finish(final Task task) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Identity check: a paused task replaced by a resumed one must not remove its
                // successor's entry when its own thread ends.
                if (tasks.get(task.bean.getMenuResource()) == task) {
                    tasks.remove(task.bean.getMenuResource());
                }
                if (tasks.isEmpty()) {
                    stopSelf();
                }
            }
        });
    }

    private class Task implements Runnable {
        final ApplicationBean bean;
        final String resultAppList;
        final boolean resume;
        volatile boolean paused;

        Task(ApplicationBean bean, String resultAppList, boolean resume) {
            this.bean = bean;
            this.resultAppList = resultAppList;
            this.resume = resume;
        }

        @Override
        public void run() {
            String menuId = bean.getMenuId();
            File zip = new File(getCacheDir(), "download_" + menuId + ".zip");
            try {
                // Resume example: 300000 bytes already on disk gives a Range header of
                // bytes=300000-; a fresh start or a missing file uses 0.
                long done = resume && zip.exists() ? zip.length() : 0;
                send(menuId, ProgressReveiver.TYPE_SHOW, 0);
                Request.Builder request = new Request.Builder().url(OkHttpClientManager.url(bean.getMenuResource()));
                if (done > 0) {
                    request.header("Range", "bytes=" + done + "-");
                }
                try (Response response = CLIENT.newCall(request.build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // A 200 reply means the server ignored the Range, so counting restarts and the
                    // file below is opened without append and overwritten.
                    if (response.code() != 206) {
                        done = 0;
                    }
                    long length = response.body().contentLength();
                    // Example: 300000 done plus 700000 remaining gives a total of 1000000; an
                    // unknown length of -1 keeps the total at -1, and the percent then stays 0.
                    long total = length >= 0 ? done + length : -1;
                    int last = -1;
                    byte[] buf = new byte[8192];
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(zip, done > 0)) {
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            // On pause the partial zip is kept for a later resume; return still
                            // closes the streams and runs finish. last is -1 if no byte has
                            // arrived yet.
                            if (paused) {
                                send(menuId, ProgressReveiver.TYPE_PAUSE, last);
                                return;
                            }
                            out.write(buf, 0, n);
                            done += n;
                            // Continuing the example, after 8192 more bytes, 308192 * 100 /
                            // 1000000 = 30. Sending only on change caps progress broadcasts at
                            // about 101.
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != last) {
                                last = percent;
                                send(menuId, ProgressReveiver.TYPE_PROGRESS, percent);
                            }
                        }
                    }
                }
                // Pause is checked only while reading, so once the loop ends the unpack and save
                // go ahead.
                unzip(zip, new File(getFilesDir(), "www/" + menuId));
                zip.delete();
                // 共用同一资源包的菜单一起记录，路径前缀为下载的菜单 id
                ArrayList<ApplicationBean> apps = new ApplicationBeanBiz().parseJson(resultAppList).getSameUrlApplications(bean);
                // When no other menu is returned, only the downloaded bean is recorded.
                if (apps.isEmpty()) {
                    apps.add(bean);
                }
                for (ApplicationBean app : apps) {
                    // Example: menuId 42 and menuLocalPath index.html become 42/index.html,
                    // relative to files/www where the zip was just unpacked.
                    app.setMenuLocalPath(menuId + "/" + app.getMenuLocalPath());
                    HotpatchDataBaseUtils.save(app);
                }
                send(menuId, ProgressReveiver.TYPE_DISMISS, 100);
                send(menuId, ProgressReveiver.TYPE_SUCCESS, 100);
            } catch (Exception e) {
                LogUtils.error("download " + menuId + ": " + e);
                // The partial zip is deleted on any failure, so a later resume starts from zero.
                zip.delete();
                send(menuId, ProgressReveiver.TYPE_DISMISS, 0);
                send(menuId, ProgressReveiver.TYPE_FAIL, 0);
            } finally {
                // Runs after success, failure or pause, so the map entry is released and the
                // service can stop.
                finish(this);
            }
        }
    }

    private static void unzip(File zip, File dir) throws IOException {
        // The trailing separator stops a sibling folder such as www/420 from passing the prefix
        // test for www/42.
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                // An entry whose name climbs out of dir, such as ../a.txt, fails this check. Files
                // already written stay, and the IOException becomes a failed download in run.
                if (!file.getCanonicalPath().startsWith(root)) {
                    throw new IOException("bad zip entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created even when the zip has no directory entries for them.
                file.getParentFile().mkdirs();
                // Existing files are overwritten, and files absent from this zip are left in
                // place.
                try (OutputStream out = new FileOutputStream(file)) {
                    int n;
                    // ZipInputStream.read returns -1 at the end of the current entry, not of the
                    // whole archive.
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                }
            }
        }
    }
}
