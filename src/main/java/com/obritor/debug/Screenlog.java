/*
 * Shows recent log lines in an overlay window drawn by a bound service. Galgo is the static
 * client: start binds GalgoService with Parcelable options, log queues lines in pending until the
 * connection arrives, then forwards each through a main-thread handler to GalgoService.addMessage.
 * The service keeps at most maxLines lines, draws them with a background span in a TextView added
 * to the window manager on first use, and drops the oldest line each time a 3.5-second timer runs
 * out until the list is empty. unbind releases the connection and returns log to queueing.
 */
package com.obritor.debug;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Queue;

@SuppressWarnings("unused")
public class Screenlog {

	public static class Galgo {
		public static final String EXTRA_OPTIONS = "galgo.options";
		public static final String EXTRA_MESSAGE = "galgo.message";

		private static final String TAG = "Galgo";
		/**
		 * Set by start before binding and sent to the service as an intent extra.
		 */
		private static GalgoOptions options;
		private static ServiceConnection connection;
		private static GalgoService service;
		private static boolean started;
		/**
		 * Set only when bindService refuses; from then on log discards every line.
		 */
		private static boolean failed;
		private static Context context;

		private static final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Also drops lines that were posted before an unbind cleared started.
				if (!started) {
					return;  // service is not bound yet, drop the message
				}
				String message = (String) msg.obj;
				service.addMessage(message);
			}
		};

		/**
		 * -1 means unknown; the service then uses the device's SDK level.
		 */
		public static int sdkVersion = -1;
		/**
		 * Also the lock that orders log against onServiceConnected.
		 */
		static ArrayList<String> pending = new ArrayList<String>();


		public static void start(Context context, GalgoOptions options, int sdkVersion, boolean promptSettings) {
			Galgo.options = options;
			bind(context, sdkVersion, promptSettings);
		}

		public static void start(Context context, int sdkVersion, boolean promptSettings) {
			GalgoOptions options = new GalgoOptions.Builder().build();
			start(context, options, sdkVersion, promptSettings);
		}

		private static void bind(Context applicationContext, int sdkVersion, boolean promptSettings) {
			// A second start while bound keeps the first connection and options.
			if (started) {
				return;
			}
			context = applicationContext;

			// When prompting, binding is skipped entirely; lines keep going to pending until start
			// is called again with permission.
			if (promptSettings && !hasOverlayPermission(context, sdkVersion)) {
				requestOverlayPermission(context);
				return;
			}
			Galgo.sdkVersion = sdkVersion;

			connection = new ServiceConnection() {
				public void onServiceConnected(ComponentName name, IBinder binder) {
					service = ((GalgoService.LocalBinder) binder).getService();
					// Pending lines are replayed before started is set, both under the pending
					// lock, so a log call from another thread waits and its line is not lost.
					synchronized (pending) {
						if (pending.size() > 0) {
							for (String message : pending) {
								service.addMessage(message);
							}
							pending.clear();
						}
						started = true;
					}
				}

				public void onServiceDisconnected(ComponentName name) {
				}
			};

			Intent svc = new Intent(applicationContext, GalgoService.class);
			// Options must be set before this; GalgoService.onBind reads them back from this
			// extra.
			svc.putExtra(EXTRA_OPTIONS, options);
			if (!applicationContext.getApplicationContext().bindService(svc, connection, Context.BIND_AUTO_CREATE)) {
				failed = true;
			}
		}

		public static void unbind() {
			if (connection != null) {
				context.getApplicationContext().unbindService(connection);
				context = null;
				// Clearing started sends later log calls back into pending.
				started = false;
				connection = null;
			}
		}

		public static void log(String string) {
			if(failed) {
				return; // binding to the service failed, no screen logging
			}
			synchronized (pending) {
				if (!started) {
					pending.add(string);
				} else {
					// Posting keeps addMessage on the main thread whichever thread logs.
					handler.obtainMessage(0, string).sendToTarget();
				}
			}
		}

        @TargetApi(Build.VERSION_CODES.M)
		public static boolean hasOverlayPermission(Context context, int codeVersion) {
			// -1 means use the running device's SDK level.
			if (codeVersion == -1) {
				codeVersion = Build.VERSION.SDK_INT;
			}
			// From M on the runtime overlay setting decides; before M the granted permission does.
			if (codeVersion >= Build.VERSION_CODES.M) {
				if (!Settings.canDrawOverlays(context)) {
					return false;
				}
			} else {
				if (context.checkCallingOrSelfPermission(Manifest.permission.SYSTEM_ALERT_WINDOW) == PackageManager.PERMISSION_DENIED) {
					return false;
				}
			}
			return true;
		}

		private static void requestOverlayPermission(Context context) {
			Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);

			intent.setData(Uri.parse("package:" + context.getPackageName()));

			context.startActivity(intent);
		}
	}

	public static final class GalgoOptions implements Parcelable {
		public final int maxLines;
		public final int backgroundColor;
		public final int textColor;
		public final int textSize;

		private GalgoOptions(Builder builder) {
			maxLines        = builder.maxLines;
			backgroundColor = builder.backgroundColor;
			textColor       = builder.textColor;
			textSize        = builder.textSize;
		}

		/**
		 * Rejects zero and negative values; used for line count and text size.
		 */
		private static void checkPositive(int value, String message) {
			if (value <= 0) {
				throw new IllegalArgumentException(message);
			}
		}

		/**
		 * Fields are read in the same order writeToParcel writes them; changing one order without
		 * the other mixes the values.
		 */
		private GalgoOptions(Parcel parcel) {
			maxLines           = parcel.readInt();
			backgroundColor    = parcel.readInt();
			textColor          = parcel.readInt();
			textSize           = parcel.readInt();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel parcel, int i) {
			parcel.writeInt(maxLines);
			parcel.writeInt(backgroundColor);
			parcel.writeInt(textColor);
			parcel.writeInt(textSize);
		}

		public static final Parcelable.Creator<GalgoOptions> CREATOR
				= new Parcelable.Creator<GalgoOptions>() {
			@Override
			public GalgoOptions createFromParcel(Parcel parcel) {
				return readOptions(parcel);
			}

			@Override
			public GalgoOptions[] newArray(int size) {
				return newOptionsArray(size);
			}

			public GalgoOptions readOptions(Parcel parcel) {
				return new GalgoOptions(parcel);
			}

			public GalgoOptions[] newOptionsArray(int size) {
				return new GalgoOptions[size];
			}
		};

		public static class Builder {
			/**
			 * Defaults used when a setter is not called; colors are ARGB ints.
			 */
			private int maxLines = 10;
			private int backgroundColor = 0xD993D2B9;
			private int textColor = 0xFFFFFFFF;
			private int textSize = 10;

			public Builder maxLines(int lines) {
				// Fails fast with IllegalArgumentException, e.g. maxLines(0).
				checkPositive(lines, "number of lines must be > 0");
				maxLines = lines;
				return this;
			}

			/**
			 * No range check; any ARGB value is accepted.
			 */
			public Builder backgroundColor(int bgColor) {
				backgroundColor = bgColor;
				return this;
			}

			public Builder textColor(int textColor) {
				this.textColor = textColor;
				return this;
			}

			public Builder textSize(int size) {
				checkPositive(size, "text size must be > 0");
				textSize = size;
				return this;
			}

			public GalgoOptions build() {
				return new GalgoOptions(this);
			}
		}
	}


	public static class GalgoService extends Service {
		private final IBinder binder = new LocalBinder();
		private final Queue<String> messages = new ArrayDeque<String>();

		Handler handler = null;
		/**
		 * When false no expiry timer starts, so lines leave only when maxLines is exceeded.
		 */
		boolean timerEnabled = true;
		private TextView overlayView;
		private boolean overlayAdded;
		private GalgoOptions options;
		private CountDownTimer timer;

		@Override
		public IBinder onBind(Intent intent) {
			// Options come only from the binding intent, so addMessage relies on onBind having
			// run.
			options = intent.getExtras().getParcelable(Galgo.EXTRA_OPTIONS);
			return binder;
		}

		private void startTimer() {
			if(!timerEnabled) return;

			// A single 3.5-second period: onTick does nothing and onFinish expires one line.
			timer = new CountDownTimer(3500, 3500) {
				@Override
				public void onTick(long millisUntilFinished) { }

				@Override
				public void onFinish() {
					// Posted to the main-thread handler created in onCreate, the same thread
					// addMessage runs on.
					handler.post(new Runnable() {
						@Override
						public void run() {
							expireOldestMessage();
						}
					});
				}
			};
			timer.start();
		}

		private void expireOldestMessage() {
			// Removes at most one line: 3 lines become 2, are redrawn, and the timer restarts;
			// with 0 lines nothing is redrawn and the timer stops until the next addMessage.
			int size = messages.size();
			int remaining = size;
			if(remaining > 0) {
				messages.remove();
				remaining--;
			}
			if(remaining != size) {
				showMessages(messages);
			}
			if(remaining > 0) {
				startTimer();
			}
		}

		@Override
		public void onCreate() {
			super.onCreate();
			handler = new Handler(Looper.getMainLooper());
		}

		private void addOverlayView() {
			overlayView = new TextView(this);

			if(Galgo.sdkVersion == -1) {
				Galgo.sdkVersion = Build.VERSION.SDK_INT;
			}

			int width = WindowManager.LayoutParams.MATCH_PARENT;
			int height= WindowManager.LayoutParams.MATCH_PARENT;
			int swinid= WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
			// From O on, TYPE_APPLICATION_OVERLAY is used with content height; earlier levels use
			// TYPE_SYSTEM_OVERLAY covering the whole screen.
			if(Galgo.sdkVersion >= Build.VERSION_CODES.O) {
				height = WindowManager.LayoutParams.WRAP_CONTENT;
				swinid = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
			}


			final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					width, height, swinid,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT
			);
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			try {
				params.gravity = Gravity.TOP;
				windowManager.addView(overlayView, params);
				overlayAdded = true;
			} catch (Exception x) {
				Log.e("screenlog", x.toString());
			}
		}

		public void addMessage(String message) {
			// The timer runs only while lines are queued, so it is started when the first line
			// arrives into an empty queue.
			if(messages.size() == 0) {
				startTimer();
			}
			messages.add(message);
			// Caps the queue at maxLines by dropping the oldest; with maxLines 15 the 16th line
			// pushes out the first.
			if (messages.size() > options.maxLines) {
				messages.poll();
			}
			showMessages(messages);
		}

		private void showMessages(Collection<String> snapshot) {
			// The overlay window is created lazily on the first draw.
			if (overlayView == null) addOverlayView();
			overlayView.setTextSize(options.textSize);
			overlayView.setTextColor(options.textColor);
			if(snapshot.size() > 0) {
				// One span over the joined text paints the background only behind the characters,
				// not the whole window.
				final Spannable spannable = new SpannableString(TextUtils.join("\n", snapshot));
				spannable.setSpan(
						new BackgroundColorSpan(options.backgroundColor), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
				);
				overlayView.setText(spannable);
			}
			else {
				// When the last line expires the window stays in place but blank.
				overlayView.setText("");
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();

			if (overlayAdded) {
				WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				windowManager.removeView(overlayView);
			}
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}

		/**
		 * Returns the service object itself, so Galgo calls addMessage on it directly.
		 */
		public class LocalBinder extends Binder {
			public GalgoService getService() {
				return GalgoService.this;
			}
		}
	}
}
