/*
 * Adapts the PzManager account and payment calls to the BzSDK callback interface through a lazily
 * created singleton that keeps the activity, three keys from SDKParams and a login state.
 * initSDK(Activity, SDKParams) must run first, since login and pay use the stored context and
 * keys. login initialises PzManager and logs in on the main thread, then reports uid and token
 * through onLoginResult. logout, switchLogin and a successful logoff drop the state back to
 * StateInited, and pay refuses to run until the state reaches StateLogined.
 */
package com.u8.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.bzsuper.sdk.ActivityCallbackAdapter;
import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.PayParams;
import com.bzsuper.sdk.SDKParams;
import com.bzsuper.sdk.SDKTools;
import com.bzsuper.sdk.UserExtraData;
import com.zenneto.gm.sdk.init.PzManager;
import com.zenneto.gm.sdk.init.PzSdk;
import com.zenneto.gm.sdk.listener.AccountListener;
import com.zenneto.gm.sdk.listener.InitListener;
import com.zenneto.gm.sdk.listener.LogoutListener;
import com.zenneto.gm.sdk.listener.PayListener;
import com.zenneto.gm.sdk.listener.PushRoleListener;

import org.json.JSONObject;

public class ZenneToSDK {
	private static ZenneToSDK instance;
	private Activity context;
	/**
	 * State checks compare ordinals, so the constants must stay in their declared order.
	 */
	private SDKState state = SDKState.StateDefault;

	private String mUid;
	enum SDKState {
		StateDefault, StateIniting, StateInited, StateLogin, StateLogined
	};

	private ZenneToSDK() {
	};

	public static ZenneToSDK getInstance() {
		if (instance == null) {
			instance = new ZenneToSDK();
		}
		return instance;
	}

	public void initSDK(Activity context, SDKParams sdkParams) {
		this.context = context;
		PzSdk.init(BzSDK.getInstance().getApplication());
		parseSDKParams(sdkParams);
		initSDK();
	}

	
	/**
	 * Registers an activity callback whose overrides only delegate to the adapter, then reports
	 * code 1 and marks the SDK inited. It makes no PzManager call itself.
	 */
	public void initSDK() {
		state = SDKState.StateIniting;
		

		BzSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

			@Override
			public void onResume() {
				super.onResume();

			};

			@Override
			public void onPause() {
				super.onPause();

			};

			@Override
			public void onDestroy() {
				super.onDestroy();

			};

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				super.onActivityResult(requestCode, resultCode, data);

			}

		});

		BzSDK.getInstance().onResult(1, "init success");
		state = SDKState.StateInited;
	}

	private void parseSDKParams(SDKParams sdkParams) {
		APPID=sdkParams.getString("APPID");
		LOGIN_KEY=sdkParams.getString("LOGIN_KEY");
		PAY_KEY=sdkParams.getString("PAY_KEY");
	}
	private String APPID;
	private String LOGIN_KEY;
	private String PAY_KEY;
	
	/**
	 * 登陆函数
	 */
	public void login() {
		// Enum order puts StateDefault and StateIniting below StateInited, so login runs initSDK
		// first in those states.
		if (state.ordinal() < SDKState.StateInited.ordinal()) {
			initSDK();
		}
		if (!SDKTools.isNetworkAvailable(BzSDK.getInstance().getContext())) {
			BzSDK.getInstance().onResult(0, "The network now is unavailable");
			return;
		}
		BzSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Login is chained inside the init success callback, so PzManager.login runs only
				// after initialisation succeeds. Either failure reports code 5.
				PzManager.init(context, APPID,LOGIN_KEY,PAY_KEY, true, true, new InitListener() {
					
					@Override
					public void success() {
						
						PzManager.login(new AccountListener() {
							
							@Override
							public void success(String token, final String  uid) {
								state = SDKState.StateLogined;
								mUid = uid;// 这个uid就是玩家的唯一标识
								// onLoginResult receives a JSON object with uid and token keys. If
								// a put throws, the trace is printed and the partly filled object
								// is still sent.
								JSONObject object = new JSONObject();
								try {
									object.put("uid", uid);
									object.put("token", token);
									
								} catch (Exception e) {
									e.printStackTrace();
								}
								BzSDK.getInstance().onLoginResult(object.toString());
							}
							
							@Override
							public void error(String error) {
								BzSDK.getInstance().onResult(5, error);
								
							}
						});
					}
					
					@Override
					public void error() {
						BzSDK.getInstance().onResult(5, "init failed");
						
					}
				});
				
				
				// Registered alongside init, so a logoff from PzManager resets the state to
				// StateInited and tells BzSDK about both a logout and an account switch.
				PzManager.logoffAccount(new LogoutListener() {

					@Override
					public void success() {
						state = SDKState.StateInited;
						BzSDK.getInstance().onLogout();
						BzSDK.getInstance().onSwitchAccount();
					}

					@Override
					public void error(String message) {

					}
				});
			}
		});
	}

	/**
	 * 切换登陆函数
	 */
	public void switchLogin() {
		// Only the local state changes and BzSDK is notified; no PzManager call is made.
		state = SDKState.StateInited;
		BzSDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				BzSDK.getInstance().onLogout();
				BzSDK.getInstance().onSwitchAccount();
			}
		});
	}

	public void logout() {
		state = SDKState.StateInited;
		BzSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				BzSDK.getInstance().onLogout();
				BzSDK.getInstance().onSwitchAccount();
			}
		});
	}

	public void showUserCenter() {

		BzSDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				// Only registers a logoff listener, with the same state reset and notifications as
				// the one in login.
				PzManager.logoffAccount(new LogoutListener() {

					@Override
					public void success() {
						state = SDKState.StateInited;
						BzSDK.getInstance().onLogout();
						BzSDK.getInstance().onSwitchAccount();
					}

					@Override
					public void error(String message) {

					}
				});
				
				
			}
		});

	}

	/**
	 * 退出函数
	 */
	public void exit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("退出确认");
		builder.setMessage("确定退出吗？");
		builder.setCancelable(true);
		// The positive button is labelled as cancel and does nothing. The neutral button confirms,
		// finishing the activity and then ending the process with System.exit(0).
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				try {
					context.finish();
				} catch (Exception exception) {
				}
				System.exit(0);
			}
		});
		builder.show();
	}

	/**
	 * 上报角色信息
	 */
	public void submitGameData(final UserExtraData data) {
		BzSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				String name=data.getRoleName();
				String uid=data.getRoleID();
				String status=data.getRoleLevel();
				// Money is always sent as "1", the server ID is converted to a string, and the
				// server name fills the gid slot.
				String money="1";
				String serverid=data.getServerID()+"";
				String gid=data.getServerName();
				PzManager.pushRoleInfo(name, uid, status, money, serverid, gid, new PushRoleListener() {

					
					@Override
					public void success() {
					}

					@Override
					public void error(String message) {

					}
				});

			}
		});
	}

	/**
	 * 支付函数
	 */
	public void pay(final PayParams data) {

		// Checks run in order: not logged in reports code 2, no network reports code 0, and a bad
		// order ID shows a toast and returns.
		if (!isLogined()) {
			BzSDK.getInstance().onResult(2, "The sdk is not logined.");
			return;
		}
		if (!SDKTools.isNetworkAvailable(BzSDK.getInstance().getContext())) {
			BzSDK.getInstance().onResult(0, "The network now is unavailable");
			return;
		}
		// Any order ID shorter than 23 characters, the empty one included, is rejected on the main
		// thread before any payment starts.
		if ("".equals(data.getOrderID())||data.getOrderID().length()<23) {
			BzSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "订单号异常,请稍候重试", Toast.LENGTH_SHORT).show();

				}
			});
			return;
		}

		BzSDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				// The order ID fills two argument slots and the price is converted to a string.
				// Success reports code 10 and error reports code 11.
				PzManager.pay(context,data.getOrderID(), data.getServerId(), data.getPrice()+"", data.getRoleId(), data.getOrderID(), new PayListener() {
					
					@Override
					public void success(String orderId) {
						BzSDK.getInstance().onResult(10, "支付成功");
					}
					
					@Override
					public void error(String error) {
						BzSDK.getInstance().onResult(11, "支付失败");
					}
				});
			}
		});

	}

	public boolean isLogined() {
		// Only StateLogined, the last constant, passes this check.
		return state.ordinal() >= SDKState.StateLogined.ordinal();
	}
}
