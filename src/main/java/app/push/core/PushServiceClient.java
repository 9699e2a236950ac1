/*
 * Keeps one MQTT connection on behalf of several client apps, which hand in callbacks keyed by app
 * id. connectPushService waits for a config from ClientState, then schedules ConnectTask, which
 * builds options and opens a single MqttAndroidClient. Connection events notify the callbacks and
 * replay pending registrations; on loss or failure they either refetch config or reconnect through
 * onConfigUpdated. Each arriving message is rebroadcast to the packages it names, and the callback
 * list is then swept for dead binders. started, mqttClient and pendingRegisters are shared by
 * binder calls, ClientState tasks and library callback threads.
 */
package app.push.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import app.push.message.PushMessage;

import app.push.util.NetworkUtils;

import com.lanveto.push.L;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.yixia.base.push.IPushServiceCall;
import tv.yixia.base.push.IPushServiceClient;
import tv.yixia.base.push.PushClientInfo;

public class PushServiceClient extends BroadcastReceiver implements IPushServiceClient, ConfigManager.ConfigCallback {
	
	private static final String Label = "XPush";
	/**
	 * Chooses how register announces an app: true publishes a JSON register payload to the appV1
	 * topic, false subscribes to a topic named after the app id.
	 */
	public boolean usePublish = true;
	/**
	 * Minimum gap between connection attempts, in milliseconds. It is static, so every instance
	 * shares it, and connectPushService overwrites it from the config's reconnInterval, which is
	 * in seconds.
	 */
	public static int delayMillis = 2 * 60 * 1000;
	/**
	 * register returns at once while this is false.
	 */
	public boolean registerEnabled = false;
	/**
	 * Set by the first successful connectPushService call, so later calls only re-notify. It is
	 * volatile because binder threads and scheduled tasks read it.
	 */
	public volatile boolean started = false;


	/**
	 * Lets the ClientState scheduler delay the first connection. It carries the config captured
	 * when it was scheduled rather than reading it again.
	 */
	public class ConnectTask implements Runnable {

		public ServerConfig mConfig;

		public ConnectTask(ServerConfig cfg) {
			mConfig = cfg;
		}

		@Override
		public void run() {
			connectService(mConfig);
		}
	}

	
	
	public String[] serverUris;
	public String clientId;
	public String userName, token;
	public MqttAndroidClient mqttClient;
	public Context context;
	/**
	 * Callbacks are registered with their app id as cookie. Any iteration must sit between a
	 * beginBroadcast and finishBroadcast pair.
	 */
	public final RemoteCallbackList<IPushServiceCall> callbacks = new RemoteCallbackList<IPushServiceCall>();
	/**
	 * Maps an app id to the client info reported through registerCallback. buildRegisterJson reads
	 * it, and checkClientState prunes entries whose binder has died.
	 */
	public final Map<String,PushClientInfo> clientInfos = new ConcurrentHashMap<String, PushClientInfo>();
	/**
	 * Holds app ids whose registration came while disconnected. connectComplete replays them, and
	 * the register listeners remove an id on success or failure.
	 */
	public List<String> pendingRegisters = Collections.synchronizedList(new ArrayList<String>());


	@Override
	public IBinder asBinder() {
		// Returns null, so this object exposes no binder of its own.
		return null;
	}
	
	@Override
	public void connectPushService(String addr) throws RemoteException {
		L.d(Label,"connectPushService:"+addr);
		ServerConfig config = ClientState.getInstance().getPushConfig();
		// Without a config nothing starts and started stays false, so reconnectWithConfig can call
		// this again once a config arrives.
		if(config==null){
			L.d(Label,"config empty wait config...");
			return;
		}
		// Later calls only tell the matching caller (every caller when addr is null) that the
		// connection is up, and only if it currently is.
		if (started) {
			L.d(Label,"push service is start!!!");
			if (mqttClient != null) {
				if (mqttClient.isConnected()) {
                    //push service is alread running,but you should connect it with notify !!!
					notifyConnectSucc(addr);
				}else{
					L.d(Label,"push service is !isConnected");
				}
			}
			return;
		}
		started = true;
		final long lastTime = ClientState.getInstance().getLastConnTime();
		long currentTime = System.currentTimeMillis();
		long delayInitTime =  (currentTime - lastTime);
		// Any error while reading the interval keeps the previous value, which starts at two
		// minutes.
		try {
			delayMillis = ClientState.getInstance().getPushConfig().reconnInterval * 1000;
		} catch (Throwable e) {
		}
		// Waits out whatever is left of the interval since the last connection. Example:
		// reconnInterval 120 gives 120000 ms; a connection 30000 ms ago gives a delay of 90000,
		// one 200000 ms ago gives 0. A negative elapsed time (clock moved back) also gives 0.
		delayInitTime = delayInitTime >=0 ? (delayInitTime < delayMillis ? (delayMillis-delayInitTime):0):0;
		L.d(Label,"delayInitTime:"+delayInitTime);
		ClientState.getInstance().schedule(new ConnectTask(config), delayInitTime);
	}
	
	@Override
	public void disconnect(String appId) throws RemoteException {
		// Only logs; neither the connection nor any stored state changes.
		L.d(Label,"reportClientState:"+appId);
	}
	
	
	@Override
	@Deprecated
	public void register(final String appId) throws RemoteException {
		if (!registerEnabled) {
			return;
		}
		
		if(mqttClient==null ||TextUtils.isEmpty(appId)){
			return;
		}
		L.e(Label,"###register:"+appId);
		long regTime = ClientState.getInstance().getRegTime(appId);
		long current = System.currentTimeMillis();
		long delay = current - regTime;
		ServerConfig config = ClientState.getInstance().getPushConfig();
		// Skips apps registered recently: within one hour when there is no config, otherwise
		// within registerInterval seconds. A regTime of 0 means never registered, and a negative
		// delay forces a new registration. Example: registerInterval 600 and a registration 300000
		// ms ago gives 300000 < 600000, so it is skipped.
		if(regTime!=0 &&(delay>=0 && ((config ==null && delay <=3600000) ||(config!=null && delay<config.registerInterval*1000)))){
			// registered within the interval, skip
			L.e(Label,"###register already:"+appId);
			return;
		}
		if(usePublish){
			// Runs through ClientState.executeSerial; waitForCompletion below blocks that task
			// until the publish finishes.
			ClientState.getInstance().executeSerial(new Runnable() {
				@Override
				public void run() {
					try {
						// The payload describes every known client, not only appId. An empty
						// result means nothing is sent, and the app is neither registered nor
						// queued.
						String json = getRegisterJson(PushServiceClient.this);
						if(!TextUtils.isEmpty(json)){
							try{
								if(mqttClient.isConnected()) {
                                    if (L.isDebug()) L.d(Label, "publish:" + json);
									// QoS 0, not retained. Success records the registration time
									// that the throttle above reads; failure only drops the app
									// from the pending list, so a later call tries again.
									mqttClient.publish("appV1", json.getBytes(), 0, false,null, new IMqttActionListener() {
											@Override
											public void onSuccess(IMqttToken iMqttToken) {
												pendingRegisters.remove(appId);
												ClientState.getInstance().saveRegTime(appId);
												L.e(Label,"###end register succ v2:"+appId);
											}
	
											@Override
											public void onFailure(IMqttToken iMqttToken, Throwable e) {
												pendingRegisters.remove(appId);
												L.e(Label, "###end register err v2" + appId);
											}
									}).waitForCompletion();
								}else{
									// Queued without duplicates so that connectComplete registers
									// it once the connection comes up.
									if(!pendingRegisters.contains(appId)){
										pendingRegisters.add(appId);
									}
									L.e(Label,"###register pending:"+appId);
								}
							} catch (MqttException e) {
								L.e(Label,"###register err:"+appId);
								L.e(Label,"###register err:"+e);
							}
						}
					}catch (Throwable e){
						L.e(Label, "###register err2:" + e);
					}
				}
			});
		} else {
			ClientState.getInstance().executeSerial(new Runnable() {
				@Override
				public void run() {
					try {
						if(mqttClient.isConnected()){
							// Subscribes at QoS 0 to a topic named exactly by the app id. The
							// listener bookkeeping matches the publish branch.
							mqttClient.subscribe(appId, 0, null, new IMqttActionListener() {
								@Override
								public void onSuccess(IMqttToken iMqttToken) {
									pendingRegisters.remove(appId);
									ClientState.getInstance().saveRegTime(appId);
									L.e(Label,"###end register succ:"+appId);
								}

								@Override
								public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
									pendingRegisters.remove(appId);
									L.e(Label,"###end register err :"+appId);
								}
							}).waitForCompletion();
						}else{
							if(!pendingRegisters.contains(appId)){
								pendingRegisters.add(appId);
							}
							L.e(Label,"###register pending:"+appId);
						}
					} catch (MqttException e) {
						L.e(Label,"###register err:"+appId);
						L.e(Label,"###register err:"+e);
					}
				}
			});
		}
	}
	
	@Override
	public void reportClientState(String appId, int status) throws RemoteException {
		//update status
		if(appId!=null && status>0){
			L.d(Label,"reportClientState:appId:"+appId+";state:"+status);
			ClientState.getInstance().saveStateInt(appId, status);
		}
	}
	
	@Override
	public void registerCallback(String appId, IPushServiceCall cb) throws RemoteException {
		L.d(Label,"registerCallback:"+appId);
		if(cb==null || TextUtils.isEmpty(appId)){
			return;
		}
		// The app id becomes the cookie, which notifyConnectSucc and checkClientState read back to
		// match or prune clients.
		callbacks.register(cb,appId);
		try {
			// getClientInfo calls into the client. Its info is kept in memory and persisted so
			// buildRegisterJson can use it later. A failure is only logged, and the callback stays
			// registered without info.
			PushClientInfo info = cb.getClientInfo();
			if(info!=null){
				clientInfos.put(appId, info);
				ClientState.getInstance().savePushClientInfo(appId,info);
			}
		} catch (Throwable e) {
			L.d(Label, "getClientInfo err:" + e);
		}
	}
	
	@Override
	public void unregisterCallback(String appId, IPushServiceCall cb) throws RemoteException {
		L.d(Label,"unregisterCallback"+appId);
		if(cb!=null){
			// Only the callback is removed; clientInfos and the stored state for the app remain
			// until checkClientState runs.
			callbacks.unregister(cb);
		}
	}
	
	public final MqttConnectOptions buildConnectOptions(ServerConfig serverConfig){
		// With no hosts the previous serverUris are kept. On a first connect it stays null, and
		// connectService then fails inside its catch.
		if (serverConfig.hosts !=null && serverConfig.hosts.size()>0) {
			serverUris = new String[serverConfig.hosts.size()];
			final int size = serverConfig.hosts.size();
			for (int i = 0; i < size; i++) {
				final String host = serverConfig.hosts.get(i);
				serverUris[i] = "tcp://" + host;
			}
		}

		clientId = serverConfig.clientId;
		userName = serverConfig.userName;
		token = serverConfig.userPwd;

		L.e(Label,"clientId:"+clientId);
		L.e(Label,"userName:"+userName);
		L.e(Label,"token:"+(TextUtils.isEmpty(token) ? "" : "***"));
		
		MqttConnectOptions options = new MqttConnectOptions();
		// Version 3 selects MQTT 3.1. Automatic reconnect is off because connectionLost and the
		// connect failure listener drive reconnection. A clean session means subscriptions do not
		// survive a reconnect.
		options.setMqttVersion(3);
		options.setServerURIs(serverUris);
		options.setAutomaticReconnect(false);
		options.setCleanSession(true);
		options.setConnectionTimeout(30);
		int keepAlive = serverConfig.keepAlive;
		// A missing or non-positive keepAlive falls back to 180 seconds.
		if(keepAlive<=0){
			keepAlive = 3*60;
		}
		options.setKeepAliveInterval(keepAlive);

		options.setUserName(userName);
		// A null userPwd throws here; inside connectService that makes it return false.
		options.setPassword(token.toCharArray());
		return options;
	}

	/**
	 * Synchronized and guarded by mqttClient so that at most one client is created. Once it
	 * exists, later calls return true without reconnecting, and reconnects go through
	 * reconnectWithConfig. Returns false only if setup throws; true means the connect attempt was
	 * issued, not that it succeeded.
	 */
	public final synchronized boolean connectService(ServerConfig config) {
		if(mqttClient !=null){
			return true;
		}
		try {
			MqttConnectOptions connOptions = buildConnectOptions(config);
			L.e(Label, "start connect push service1:" + serverUris[0]);
			// Only the first URI is passed here; the full list set in the options lets the library
			// try the other hosts.
			mqttClient = new MqttAndroidClient(context, serverUris[0], clientId, null,
					MqttAndroidClient.Ack.AUTO_ACK);

			mqttClient.setTraceEnabled(false);
			mqttClient.setCallback(new MqttCallbackExtended() {
				@Override
				public void connectComplete(boolean reconnect,String url) {
					L.d(Label,"connectComplete:"+reconnect+":"+url);
					//连接成功 广播通知,这时注册应用的ID
					runNotifyConnectSucc(PushServiceClient.this, null);
					// Iterates over a copy because register's queued tasks remove entries from the
					// shared list. register still applies registerEnabled and its throttle.
					if(pendingRegisters !=null && pendingRegisters.size()>0){
						for (String appId : new ArrayList<String>(pendingRegisters)) {
							try {
								register(appId);
							} catch (RemoteException e) {

							}
						}
					}
					//记录连接成功时间
					ClientState.getInstance().saveConnectTime();
                }
				
				@Override
				public void connectionLost(Throwable cause) {
					if(cause!=null){
						L.e(Label,"connectionLost:"+cause.toString());
					}
					// Without network no retry is started here.
					if(NetworkUtils.isNetworkAvailable(getContext(PushServiceClient.this))){
						if(ClientState.getInstance().shouldRefreshConfig()){
							//这里认为配置是无效的 需要重新拉取
							ClientState.getInstance().fetchConfig(false);
							L.e(Label,"connectionLost:config is overdue update cfg");
						}else{
							//这里认为配置是有效的 且网络可用
	                        L.e(Label,"connectionLost:config is valid retry now");
							// Schedules reconnectWithConfig, which reuses the existing client with
							// freshly built options.
							PushServiceClient.this.onConfigUpdated();
						}
					}else{
						L.e(Label, "connectionLost:net unavailable wait net...");
					}
				}
				
				@Override
				public void messageArrived(String topic, final MqttMessage message) throws Exception {
					// The payload is handled as a ClientState scheduled task rather than on the
					// library's callback thread.
					ClientState.getInstance().executeScheduled(new Runnable() {
						
						@Override
						public void run() {
							// broadcast to the packages named in the message
							try {
								Intent intent=new Intent();
								intent.setAction("tv.yixia.bobo.RECEIVE_MESSAGE");//设置intent动作
								Context con = ClientState.getInstance().getContext();
								if(con!=null){
									intent.putExtra("messageType", 1);//设置intent参数1

									byte[] data = message.getPayload();
									// A null result from parseMessage makes the next line throw.
									// The catch swallows it, so nothing is broadcast, but the
									// client check still runs.
									PushMessage msg = MessageParser.parseMessage(data);
									if (!TextUtils.isEmpty(msg.pkgName)) {
										// pkgName is a comma-separated list. The same intent is
										// re-targeted and sent once per non-blank package,
										// carrying the raw payload bytes. Example: "a,,b" sends to
										// a and b.
										String[] pkgs = msg.pkgName.split(",");
										if (pkgs != null && pkgs.length > 0) {
											for (String pkg : pkgs) {
												if (pkg == null || pkg.trim().length() == 0) {
													continue;
												}
												intent.setPackage(pkg);
												intent.putExtra("dataMsg",data);//设置intent参数2
												// FLAG_INCLUDE_STOPPED_PACKAGES exists from API 12
												// and lets apps that are in the stopped state
												// receive the broadcast.
												if (Build.VERSION.SDK_INT >= 12) {
													intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
													intent.addFlags(0x01000000);
												}
												con.sendBroadcast(intent);//发送无序广播
											}
										}
									}
								}
							} catch (Throwable e) {
								L.d(Label,"unpack err:"+e.toString());
							}
							// Every message, whether parsed or not, triggers a sweep of dead
							// clients.
							runCheckClientState(PushServiceClient.this);
						}
					});
					
				}
				
				@Override
				public void deliveryComplete(IMqttDeliveryToken token) {
					
				}
			});
			
			// Asynchronous: success is only logged, and the post-connect work happens in
			// connectComplete.
			mqttClient.connect(connOptions,null, new IMqttActionListener() {
				@Override
				public void onSuccess(IMqttToken arg0) {
					L.d(Label, "onSuccess:");
				}

				@Override
				public void onFailure(IMqttToken arg0, Throwable error) {
					L.e(Label, "onFailure:" + error.toString());
					if(error !=null && error instanceof MqttException){
						int errorCode = ((MqttException)error).getReasonCode();
						// Rejected credentials are not retried with the same values;
						// fetchConfig(true) is requested instead, and only while the network is
						// up.
						if (errorCode == 4 || errorCode == 5) {//userName or password invalid
                            L.e(Label, "user session expire update cfg");
							if(NetworkUtils.isNetworkAvailable(getContext(PushServiceClient.this))){
								ClientState.getInstance().fetchConfig(true);
                            }

						} else if (NetworkUtils.isNetworkAvailable(getContext(PushServiceClient.this)) &&
								getMqttClient(PushServiceClient.this) != null && !getMqttClient(PushServiceClient.this).isConnected()) {

							// Other failures retry only while online and still disconnected: a
							// stale config is refetched, otherwise the current one is reused at
							// once.
							if (ClientState.getInstance().shouldRefreshConfig()) {
								ClientState.getInstance().fetchConfig(false);
							} else {
								//这里认为配置是有效的 且网络可用
								PushServiceClient.this.onConfigUpdated();
							}
						}
					}
				}
			});
			return true;
		} catch (Throwable e) {
			L.d(Label, "init service err:" + e);
		}
		
		return false;
	}
	

	
	/**
	 * Walks the callbacks once and unregisters any with a dead binder. With a non-null appId, only
	 * the first callback whose cookie equals it is notified, and the loop then stops. With null,
	 * every live callback is notified. Example: for appId x and cookies y, x, x, only the second
	 * is notified.
	 */
	public final void notifyConnectSucc(String appId) {
		
		try {
			final int N = callbacks.beginBroadcast();
			try {
			int clients = N;
			L.d(Label,"notifyPushServiceConnectSucc=="+clients);
			for (int i = 0; i < N; i++) {
				IPushServiceCall item = callbacks.getBroadcastItem(i);
				Object cookie = callbacks.getBroadcastCookie(i);
				IBinder binder = item.asBinder();
				if(binder == null || !binder.isBinderAlive()){
					callbacks.unregister(item);
					L.e(Label, "binder is dead!!!");
				}else{
					if(appId!=null && cookie!=null && cookie instanceof String
							&& TextUtils.equals((String) cookie, appId)){
						item.onPushServiceConnectSucc();
						break;
					}else if(appId==null){
						item.onPushServiceConnectSucc();
					}
				}
			}
			} finally {
				// Pairs with beginBroadcast even when a remote call throws.
				callbacks.finishBroadcast();
			}
		} catch (Throwable e) {
			L.e(Label,"notifyPushServiceConnectSucc=="+e.toString());
		}
	}
	
	/**
	 * Reconciles stored client states with live callbacks. A callback with a dead binder loses its
	 * state, its info and its registration. Then any stored state whose app id has no live
	 * callback is removed. If no callback is alive, that second pass is skipped and stored states
	 * are left alone.
	 */
	public final void checkClientState(){
		try {
			L.d(Label,"start checkClientState");
			if(callbacks == null){
				return;
			}
			long start = System.currentTimeMillis();
			int N = callbacks.beginBroadcast();
			Map<String, ?> clientStates = ClientState.getInstance().getClientStates();
			L.d(Label, "messageArrived clients=" + N);
			if (clientStates != null) {
				L.d(Label, "messageArrived clientStates=" + clientStates);
				List<String> alives = new ArrayList<String>();
				for (int i = 0; i < N; i++) {
					IPushServiceCall item = callbacks.getBroadcastItem(i);
					Object cookie = callbacks.getBroadcastCookie(i);
					if (cookie != null && cookie instanceof String) {
						IBinder binder = item.asBinder();
						if (binder == null || !binder.isBinderAlive()) {
							ClientState.getInstance().removeState((String) cookie);
							if (clientInfos != null) {
								clientInfos.remove(cookie);
							}
							L.e(Label, "client is dis connect appId:" + cookie);
							callbacks.unregister(item);
						} else {
							alives.add((String) cookie);
						}
					}
				}
				if(alives.size()>0){
					Set<String> set = clientStates.keySet();
					if(set!=null){
						for (String appId : set) {
							if(appId!=null){
								if(alives.contains(appId)==false){
									//remove
									L.d(Label, "remove client :" + appId);
									ClientState.getInstance().removeState(appId);
								}
							}
						}
					}
				}
			}
			L.d(Label, "check clients total time:"+(System.currentTimeMillis()-start)+"ms");
		} catch (Throwable e) {
			L.e(Label, "clear client err:" + e);
		}finally{
			try {
				callbacks.finishBroadcast();
			} catch (Throwable e2) {
			}
		}
	}
	
	/**
	 * Requests a client sweep through a local broadcast, which the receiver registered in init
	 * handles in onReceive. ClientState must already hold a context, or the error is only logged.
	 */
	public static void sendClientStateAction(){
		try {
			if(L.isDebug())L.d(Label,"sendClientStateAction==");
			Intent intent=new Intent();
            intent.setAction(ACTION_CHECK_CLIENT_NAME);//设置intent动作

            LocalBroadcastManager.getInstance(ClientState.getInstance().getContext()).sendBroadcast(intent);

		}catch (Throwable e){
			L.e(Label,"sendClientStateAction err:"+e);
		}
	}
	
	private static final String ACTION_CHECK_CLIENT_NAME = "tv.yixia.base.push.checkClient";

	
	@Deprecated
	public final String buildRegisterJson() throws JSONException{
		if(clientInfos!=null && !clientInfos.isEmpty()){
			Set<String> keys = clientInfos.keySet();
			JSONObject json = new JSONObject();
			JSONArray array = new JSONArray();
			//query from cache
			Map<String, String> cache = ClientState.getInstance().getPushClientInfos();
			if(cache!=null && cache.size()>0){
				keys = cache.keySet();
				if(L.isDebug())L.d(Label, "collectClientInfoToJson cache:"+cache);
			}
			
			try {
				for (String key : keys) {
					PushClientInfo info = clientInfos.get(key);
					if(info!=null){
						JSONObject item = PushClientInfo.toJsonObj(info);
						if(item!=null){
							array.put(item);
						}
					}else{
						String strInfo = cache.get(key);
						if(strInfo!=null){
							array.put(new JSONObject(strInfo));
							if(L.isDebug())L.d(Label, "get client info form cache:"+strInfo);
						}
					}
				}
			} catch (Throwable e) {
			}
			if(array.length()>0){
				json.put("register", array);
				return json.toString();
			}
		}
		return null;
	}


	@Override
	public void onConfigUpdated() {
		ClientState.getInstance().executeScheduled(new Runnable() {
			@Override
			public void run() {
				runOnConfigUpdated(PushServiceClient.this);
			}
		});
	}

	/**
	 * Before the first start it defers to connectPushService, which applies the reconnect delay.
	 * Afterwards it either creates the client or reconnects the existing one with options rebuilt
	 * from the latest config. If the delayed ConnectTask has not run yet, this connects at once,
	 * and the task later finds mqttClient set and does nothing.
	 */
	public final synchronized void reconnectWithConfig() {
		//这里需要回调更新长连接服务
        L.d(Label, "###onUpdateConfigSucc###");
		if (!started) {
			try {
				L.d(Label, "###has config start conn service...");
				connectPushService(null);
			} catch (RemoteException e) {
			}
			return;
		}
        L.d(Label,"###cfg update");
        ServerConfig config = ClientState.getInstance().getPushConfig();
		if(config!=null){
			if (mqttClient == null) {
				connectService(config);
				return;
			}
			MqttConnectOptions connOptions = buildConnectOptions(config);
            L.d(Label,"###cfg update>>>");
			try { mqttClient.connect(connOptions); } catch (MqttException e) { L.e(Label, "###cfg update err:" + e); }
			return;
		}
        L.d(Label,"config update succ:service is running");
	}

	public void stopService() {
		// Only closes the client; mqttClient and started keep their values.
		if (mqttClient != null) {
			mqttClient.close();
		}

	}

	@Override
	public void onConfigFailed() {

	}


	/**
	 * Static forwarders that let the anonymous callbacks reach this instance's members.
	 */
	public static void runCheckClientState(PushServiceClient client) {
		client.checkClientState();
	}

    public static void runOnConfigUpdated(PushServiceClient client) {
        client.reconnectWithConfig();
    }

    public static List getPendingRegisters(PushServiceClient client) {
        return client.pendingRegisters;
    }

    public static Context getContext(PushServiceClient client) {
        return client.context;
    }

    public static MqttAndroidClient getMqttClient(PushServiceClient client) {
        return client.mqttClient;
    }

    public static String getRegisterJson(PushServiceClient client) throws JSONException {
        return client.buildRegisterJson();
    }

    public static void runNotifyConnectSucc(PushServiceClient client, String pkgName) {
        client.notifyConnectSucc(pkgName);
    }

    public static boolean runConnectService(PushServiceClient client, ServerConfig connectionInfo) {
        return client.connectService(connectionInfo);
    }

	/**
	 * Must run before connecting. It supplies the context needed by MqttAndroidClient and the
	 * network checks, passes this object to ClientState.init and registers for the local
	 * check-client broadcast.
	 */
	public void init(Context context) {
		this.context = context;
		ClientState.getInstance().init(context, this);
		try {
			IntentFilter filter=new IntentFilter();
			filter.addAction(ACTION_CHECK_CLIENT_NAME);
			LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
		} catch (Throwable e) {
			L.e(Label,"initACTION_CHECK_CLIENT_NAME err:"+e);
		}
	}

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the check-client action is handled, and the sweep runs as a ClientState scheduled
        // task rather than in the receiver.
        if (intent != null) {
			L.d(Label,"onReceive ClientStateAction==");
			String action = intent.getAction();
			if(action == null){
				return;
			}else if(TextUtils.equals(action, ACTION_CHECK_CLIENT_NAME)){
				ClientState.getInstance().executeScheduled(new Runnable() {
					@Override
					public void run() {
						runCheckClientState(PushServiceClient.this);
					}
				});
            }
        }
    }
}
