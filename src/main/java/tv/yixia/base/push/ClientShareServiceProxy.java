/*
 * A background service that keeps this app bound to a shared push service, hosted either by this
 * package or by another running package signed with the same key. Every lifecycle event and start
 * command becomes a numbered message on one handler thread: 1 runs initService once after
 * onCreate, 2 hands a start intent to handleCommand, and 3 rebinds after the remote connection
 * drops. The service passes itself as the ServiceConnection, so onServiceConnected registers a
 * callback and asks the remote side to connect. That callback then registers the app and reports
 * clientState. clientState, clientInfo, mainProc and firstInit are shared between these paths.
 */
package tv.yixia.base.push;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.lanveto.push.L;
import com.lanveto.push.PushClient;

import app.push.core.ClientState;
import app.push.client.local.LocalServer;

import tv.yixia.base.push.daemon.DaemonService;

public class ClientShareServiceProxy extends Service implements
		ServiceConnection {

	/**
	 * Binder proxy to the push service. It is null until onServiceConnected succeeds and is reset
	 * to null on disconnect, and handleCommand reads that null as a signal to rebind.
	 */
	public IPushServiceClient pushClient;

	/**
	 * Last positive app state taken from a start intent; -1 means none has arrived yet. It is
	 * reported after each successful connect and on "reportStat" commands.
	 */
	public int clientState = -1;

	/**
	 * Filled by initService and handed to the push service live through the callback's
	 * getClientInfo.
	 */
	public PushClientInfo clientInfo = new PushClientInfo();

	/**
	 * Runs every queued message on handlerThread. Any Throwable is caught here so a failing
	 * message does not propagate out of the looper.
	 */
	public final class ServiceHandler extends Handler {
		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				handleServiceMessage(msg);
			} catch (Throwable e) {
				e.printStackTrace();

				Log.e("bbpush", e.toString());
			}

		}
	}

	/**
	 * Taken from "initProc" of the first "initServie" command only, guarded by firstInit; later
	 * commands never change it.
	 */
	public boolean mainProc = true;

	/**
	 * True until the first "initServie" command that carries an "initProc" extra has been handled.
	 */
	public volatile boolean firstInit = true;

	@Override
	public void onCreate() {
		super.onCreate();

		// The thread and handler are created before any start command can arrive, because
		// onStartCommand posts to handler.
		handlerThread = new HandlerThread("pushShareService");

		handlerThread.start();

		handler = new ServiceHandler(handlerThread.getLooper());

		// Message 1 queues initService, so daemon start, binding and local server setup run on the
		// handler thread instead of the main thread.
		Message m = handler.obtainMessage();
		m.what = 1;

		handler.sendMessage(m);

	}

	@Override
	public void onDestroy() {

		L.d("XPush", "ClientShareServiceProxy onDestroy=====");
		// Failures while unbinding or quitting are ignored so that super.onDestroy still runs.
		try {
			unbindService(this);
			if (handlerThread != null) {
				handlerThread.quit();
			}
		} catch (Throwable ex) {
		}

		super.onDestroy();

	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so nothing can bind to this service; it only receives start commands.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (L.isDebug()) {
			L.d("XPush",
					"PProxy onStartCommand1:" + intent);
			L.d("XPush",
					"PProxy onStartCommand1:currentThreadId:"
							+ Thread.currentThread().getId());
		}

		// A null intent is what the system passes when it restarts a sticky service. There is
		// nothing to forward, but START_STICKY keeps the service restartable.
		if (intent == null) {
			return START_STICKY;
		}
		// Message 2 moves the intent to handleCommand on the handler thread, so commands run in
		// order behind initService.
		Message m = handler.obtainMessage();
		m.what = 2;
		m.obj = intent;

		handler.sendMessage(m);
		return START_STICKY;
	}

	public ServiceHandler handler;

	public HandlerThread handlerThread;

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		L.e("XPush", "onServiceConnected " + name);

		if (!binder.isBinderAlive()) {
			L.e("XPush", "isBinderAlive false");
			return;
		}
		// 获取服务端的Push Service
		this.pushClient = IPushServiceClient.Stub.asInterface(binder);
		if (pushClient != null) {
			try {
				// 回调，获取客户端的AppId、UUID与包名信息
				IPushServiceCall.Stub pushCall = new IPushServiceCall.Stub() {

					@Override
					public void onPushServiceConnectErr() throws RemoteException {

					}

					@Override
					public void onPushServiceConnectSucc()
							throws RemoteException {
						try {
							if (L.isDebug()) {
								Message msg = ClientState.getInstance()
										.obtainHandlerMessage();
								msg.what = 2;
								ClientState.getInstance().dispatchMessage(msg);
							}
							L.e("XPush", "onPushServiceConnectSucc===");
							// Registers the app, then reports clientState. clientState may still
							// be -1 if no command with a positive state has arrived.
							pushClient
									.register(ClientState
											.getInstance()
											.getAppSecret(
													ClientShareServiceProxy.this));
							pushClient
									.reportClientState(
											ClientState
													.getInstance()
													.getAppSecret(
															ClientShareServiceProxy.this),
											clientState);
						} catch (Throwable e) {
							L.e("XPush", "register err:" + e);
						}

					}

					@Override
					public PushClientInfo getClientInfo() {
						return clientInfo;
					}
				};
				// The callback is registered before connectPushService so that the remote side can
				// already report connect success through it.
				pushClient.registerCallback(ClientState.getInstance()
						.getAppSecret(this), pushCall);
				L.d("XPush", "start connect service...");
				pushClient.connectPushService(ClientState.getInstance()
						.getAppSecret(this));
			} catch (RemoteException e) {
				L.e("XPush", "registerCallback:" + e.toString());
			}

		}

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		L.e("XPush", "服务连接断开重新连接>>> " + name);
		pushClient = null;

		// Message 3 makes the handler thread call startPushService and bind again.
		Message logoutMsg = this.handler.obtainMessage();
		logoutMsg.what = 3;
		this.handler.sendMessage(logoutMsg);

	}

	/**
	 * Runs once through message 1. Each step's failure is swallowed so the later steps still run:
	 * daemon, then clientInfo, then binding, then the local server.
	 */
	public final void initService() {
		try {
			startDaemon();
		} catch (Throwable e) {
		}
		try {
			clientInfo.setAppId(ClientState.getInstance().getAppSecret(
					ClientShareServiceProxy.this));
			clientInfo.setPkgName(ClientState.getInstance().getContext()
					.getPackageName());
			clientInfo.setUuid(ClientState.getInstance().getAppKey(
					ClientState.getInstance().getContext()));
		} catch (Throwable e) {
		}

		startPushService(this);
		initLocalServer();
	}

	/**
	 * Starts DaemonService and binds to it. When that binding drops, the anonymous connection
	 * starts the daemon again.
	 */
	public final void startDaemon() {
		Intent intent = new Intent();
		intent.setClass(this, DaemonService.class);
		startService(intent);

		ServiceConnection scn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				Intent intent = new Intent();
				intent.setClass(ClientShareServiceProxy.this,
						DaemonService.class);
				startService(intent);
			}

		};

		bindService(intent, scn, Service.BIND_AUTO_CREATE);
	}

	public final void handleServiceMessage(Message msg) {
		switch (msg.what) {
		case 1:
			initService();
			break;
		case 2: {
			Object v = msg.obj;
			if (v != null && v instanceof Intent) {
				handleCommand((Intent) v);
			}
			break;
		}
		case 3: {
			startPushService(this);
			break;
		}
		}
	}

	public LocalServer localServer;

	/**
	 * Acts only on the "reportStat" and "initServie" values of "appcmd"; a missing or other value
	 * returns at once.
	 */
	public final void handleCommand(Intent intent) {
		String appCmd = null;
		try {
			appCmd = intent.getStringExtra("appcmd");
		} catch (Throwable e) {
		}
		if (appCmd == null) {
			return;
		}

		if (TextUtils.equals("reportStat", appCmd)) {
			initLocalServer();
			try {
				// Only positive states are stored. The default -1 means the extra was absent, and
				// a missing state leaves clientState unchanged.
				int appState = intent.getIntExtra("appSate", -1);

				if (appState > 0) {
					clientState = appState;
					L.e("XPush", "reportClientState:" + appState);
				}

				if (pushClient != null && appState > 0) {
					pushClient.reportClientState(
							ClientState.getInstance().getAppSecret(this),
							clientState);
				}

				// Rebinds when there is no connection yet, or when a proxy exists but its remote
				// process has died.
				if (pushClient == null
						|| (pushClient.asBinder() != null && !pushClient
								.asBinder().isBinderAlive())) {
					startPushService(this);
				}
			} catch (Throwable e) {
			}
		} else if (TextUtils.equals("initServie", appCmd)) {
			try {
				// 1、获取应用的状态
				int appState = intent.getIntExtra("appSate", -1);

				// Example: the first intent has initProc=true, so mainProc becomes true. A later
				// intent with initProc=false gets appState forced to -1, so its state is dropped.
				// A later intent with true still updates the state.
				if (intent.hasExtra("initProc")) {
					boolean value = intent.getBooleanExtra("initProc", true);
					L.d("XPush", "init push mainProc:" + value);
					if (this.firstInit) {
						L.d("XPush", "init push 1");
						this.firstInit = false;
						this.mainProc = value;
					} else {
						L.d("XPush", "init push 2");
						// 主进程中，接收到其他进程的的状态信息，为了拟补上面的逻辑，直接过略
						if (this.mainProc && !value) {
							appState = -1;
						}
					}
				}

				if (appState > 0) {
					clientState = appState;
					L.d("XPush", "reportClientState(init service):"
							+ clientState);
				}

				// 2、是否需要启动PushService
				if (pushClient == null
						|| (pushClient.asBinder() != null && !pushClient
								.asBinder().isBinderAlive())) {
					startPushService(this);
				}

			} catch (Throwable e) {
				L.e("XPush", "onStartCommand err:" + e);
			}
		}
	}

	/**
	 * Does nothing unless PushClient.isInitLocalServer is set. It keeps one LocalServer and calls
	 * start on every call, from initService and from each "reportStat".
	 */
	public final void initLocalServer() {
		try {
			if (!PushClient.isInitLocalServer) {
				return;
			}
			if (this.localServer == null) {
				localServer = new LocalServer();
			}

			localServer.start(this);
		} catch (Throwable e) {
		}
	}

	/**
	 * Package of a matching running PushService, written by isPushServiceRunning just before
	 * startPushService uses it.
	 */
	public String servicePkg;

	/**
	 * If a signature-matching PushService is already running, this starts and binds that instance
	 * by package name. Otherwise it starts and binds this app's own PushService. Both branches
	 * bind with this as the connection, so onServiceConnected handles either one.
	 */
	public final void startPushService(Context context) {
		try {
			// 检测服务是否启动
			if (this.isPushServiceRunning(context)) {
				L.d("XPush", "have msg service start service ");
				Intent intent = new Intent();
				intent.setClassName(servicePkg, "tv.yixia.base.push.PushService");
				try {
					context.startService(intent);
				} catch (Throwable e) {
				}
				context.bindService(intent, this,
						Service.BIND_AUTO_CREATE);
			} else {
				L.d("XPush", "no msg service start service ");
				Intent i = new Intent();
				i.setClass(context, PushService.class);
				try {
					context.startService(i);
				} catch (Throwable e) {
				}
				context.bindService(i, this,
						Service.BIND_AUTO_CREATE);
			}
		} catch (Throwable e) {
		}

	}

	/**
	 * Scans the running services for the PushService class name and accepts the first whose
	 * package signature matches this app's. It records that package in servicePkg. Any error is
	 * logged and yields false.
	 */
	public final boolean isPushServiceRunning(Context context) {
		try {
			ActivityManager manager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			for (ActivityManager.RunningServiceInfo service : manager
					.getRunningServices(Integer.MAX_VALUE)) {
				String clzName = service.service.getClassName();
				if (clzName.equals("tv.yixia.base.push.PushService")
						&& context.getPackageManager().checkSignatures(context.getPackageName(),
						service.service.getPackageName()) == PackageManager.SIGNATURE_MATCH) {
					L.d("XPush", "service==>" + clzName);
					servicePkg = service.service.getPackageName();
					return true;
				}
			}
		} catch (Throwable e) {
			L.e("XPush", "isPushServiceRunning err:" + e);
		}
		return false;
	}
}
