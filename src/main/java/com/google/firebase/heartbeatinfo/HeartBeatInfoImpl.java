/*
 * Stores heartbeat records and turns them into a compressed header value. flushHeartBeats queues a
 * record of the current time and platform info. getHeartBeatsHeaderValue queues a build of all
 * records into gzip-compressed, URL-safe base64 JSON. Both run on one single-thread executor and
 * lock this instance, so store reads and writes do not interleave. While the device user is
 * locked, neither method touches the store.
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;
import android.util.Base64;
import android.util.Base64OutputStream;

import androidx.core.os.UserManagerCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.inject.Provider;
import com.google.firebase.platforminfo.PlatformInfoProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeartBeatInfoImpl implements HeartBeatInfo, HeartBeatFlusher {
  /**
   * Every worker thread the executor creates gets this same fixed name.
   */
  private static final ThreadFactory threadFactory =
      runnable -> new Thread(runnable, "heartbeat-information-executor");
  private final Provider<HeartBeatStore> storeProvider;
  private final Set<HeartBeatSource> sources;
  private final Executor executor;
  private final Provider<PlatformInfoProvider> platformInfoProvider;
  private final Context appContext;

  private HeartBeatInfoImpl(
      final Context context,
      final String persistenceKey,
      Set<HeartBeatSource> sources,
      Provider<PlatformInfoProvider> platformInfoProvider) {
    // Each storeProvider.get() call builds a new HeartBeatStore through this lambda. The pool has
    // no core threads and at most one thread, which exits after 30 idle seconds, so queued tasks
    // run one at a time in submission order.
    this(
        () ->
            new HeartBeatStore(
                context, persistenceKey),
        sources,
        new ThreadPoolExecutor(
            /* corePoolSize= */ 0,
            /* maximumPoolSize= */ 1,
            /* keepAliveTime= */ 30L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            threadFactory),
        platformInfoProvider,
        context);
  }

  HeartBeatInfoImpl(
      Provider<HeartBeatStore> storeProvider,
      Set<HeartBeatSource> sources,
      Executor executor,
      Provider<PlatformInfoProvider> platformInfoProvider,
      Context appContext) {
    this.storeProvider = storeProvider;
    this.sources = sources;
    this.executor = executor;
    this.platformInfoProvider = platformInfoProvider;
    this.appContext = appContext;
  }

  /**
   * The factory passes the app's persistence key to the store, and the HeartBeatSource set it
   * receives may be empty.
   */
  public static Component<HeartBeatInfoImpl> createComponent() {
    Component.Builder builder =
        Component.builder(HeartBeatInfoImpl.class, HeartBeatInfo.class, HeartBeatFlusher.class);
    builder.add(Dependency.required(Context.class));
    builder.add(Dependency.required(
            FirebaseApp.class));
    builder.add(Dependency.setOf(HeartBeatSource.class));
    builder.add(Dependency.requiredProvider(PlatformInfoProvider.class));
    builder.factory(
        (container) -> {
          return new HeartBeatInfoImpl(
              container.get(Context.class),
              container.get(FirebaseApp.class).getPersistenceKey(),
              container.setOf(HeartBeatSource.class),
              container.getProvider(PlatformInfoProvider.class));
        });
    return builder.build();
  }

  private String buildHeartBeatPayload() throws IOException, JSONException {
    synchronized (this) {
      HeartBeatStore store = storeProvider.get();
      List<HeartBeatRecord> records = store.getHeartbeatRecords();
      // Records are read before deleteOldRecords runs, so the payload uses the list as it stood
      // before that call.
      store.deleteOldRecords();

      JSONArray array = new JSONArray();
      for (int i = 0; i < records.size(); i++) {
        HeartBeatRecord heartBeatRecord = records.get(i);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("agent", heartBeatRecord.getAgent());
        jsonObject.put("dates", new JSONArray(heartBeatRecord.getDates()));
        array.put(jsonObject);
      }

      // The payload shape is {"heartbeats":[{"agent":...,"dates":[...]}],"version":"2"}, and an
      // empty store gives an empty heartbeats array.
      JSONObject jsonPayload = new JSONObject();
      jsonPayload.put("heartbeats", array);
      jsonPayload.put("version", "2");

      // encode as gzip + base64url

      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      // Resources close in reverse order: gzip writes its trailer first, then base64 flushes its
      // remainder, and both finish before the buffer is read below.
      try (Base64OutputStream base64OutputStream =
              new Base64OutputStream(byteArrayOutputStream, Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE);
          GZIPOutputStream gzipOutputStream = new GZIPOutputStream(base64OutputStream)) {
        gzipOutputStream.write(jsonPayload.toString().getBytes("UTF-8"));
      }

      // Base64 output is ASCII, so reading it as UTF-8 leaves the text unchanged.
      return byteArrayOutputStream.toString("UTF-8");
    }
  }

  /**
   * Returns null as a Void so it can serve as the Callable for Tasks.call, and the entry uses
   * wall-clock milliseconds.
   */
  private Void recordHeartbeat() {
    synchronized (this) {
      storeProvider
          .get()
          .addHeartbeat(
              System.currentTimeMillis(), platformInfoProvider.get().getPlatformInfo());
      return null;
    }
  }

  @Override
  public Task<String> getHeartBeatsHeaderValue() {
    // When the user is locked, the result is an empty string rather than a payload, and the store
    // is not accessed.
    if (!UserManagerCompat.isUserUnlocked(appContext)) {
      return Tasks.forResult("");
    }
    // An IOException or JSONException from the build surfaces as a failed task instead of being
    // thrown here.
    return Tasks.call(executor, () -> buildHeartBeatPayload());
  }

  public Task<Void> flushHeartBeats() {
    // With no registered sources, nothing is recorded and the task completes at once with null.
    if (sources.size() <= 0) {
      return Tasks.forResult(null);
    }

    if (!UserManagerCompat.isUserUnlocked(appContext)) {
      return Tasks.forResult(null);
    }

    return Tasks.call(
        executor,
        () -> recordHeartbeat());
  }
}
