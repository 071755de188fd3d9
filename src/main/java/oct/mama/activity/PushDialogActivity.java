/*
 * Shows a push message as a dialog hosted by this activity and acts on its confirm button. The
 * static getIntent methods pack the message into extras. onCreate and onNewIntent both read them,
 * relay a non-empty push_type as a local broadcast, and call handleDialog, which builds one
 * PushAlertDialog or updates the existing one. Dismissing the dialog finishes the activity. The
 * confirm action depends on the extras: a kick-out clears MMContext, an in-app vp link opens the
 * view chosen by ViewHandlerFactory, and a URL opens CommonWebView.
 */
package oct.mama.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.umeng.message.entity.UMessage;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import oct.mama.R;
import oct.mama.alert.PushAlertDialog;
import oct.mama.globalVar.MMContext;
import oct.mama.h5ViewHandler.IViewHandler;
import oct.mama.h5ViewHandler.ViewHandlerFactory;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.MmlmUri;
import oct.mama.utils.ToastUtil;

public class PushDialogActivity extends BaseMamaActivity {
	public static final String EVENT_KICK_OUT = "kick_out";
	public static final String EVENT_TYPE = "event_type";
	private boolean isKickOut;
	private String title, content, vp;
    PushAlertDialog dialog;
    
    
    /**
     * Only extras present in the message are copied. event_type is matched ignoring case, so
     * KICK_OUT also sets isKickOut.
     */
    public static Intent getIntent(Context context, UMessage uMessage) {
    	Intent intent = new Intent(context, PushDialogActivity.class);
    	intent.putExtra("title", uMessage.title);
    	intent.putExtra("content", uMessage.text);
    	
    	Map<String, String> extra = uMessage.extra;
        if (extra != null) {
        	if (extra.containsKey(EVENT_TYPE)) {
        		if (EVENT_KICK_OUT.equalsIgnoreCase(extra.get(EVENT_TYPE))) {
        			intent.putExtra("isKickOut", true);
        		}
        	}
        	if (extra.containsKey("vp")) {
        		intent.putExtra("vp", extra.get("vp"));
        	}
        	
        	if (extra.containsKey("push_type")) {
        		intent.putExtra("push_type", extra.get("push_type"));
        	}
        }
        // NEW_TASK lets the intent be started from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	return intent;
    }
    
    /**
     * Puts all four extras even when they are null; a null or empty vp leaves the dialog without
     * its check button.
     */
    public static Intent getIntent(Context context, String title, String content, String vp, String push_type) {
    	Intent intent = new Intent(context, PushDialogActivity.class);
    	intent.putExtra("title", title);
    	intent.putExtra("content", content);
    	intent.putExtra("vp", vp);
        intent.putExtra("push_type", push_type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

	@Override
	protected boolean isUseCustomTitle() {
		return true;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 for both animations shows the activity without a transition; finish does the
        // same on exit.
        overridePendingTransition(0,0);
        
        Intent intent = getIntent();
        getUMessageFromIntent(intent);

    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	// Runs the same path as onCreate, so the existing dialog is refreshed with the new extras.
    	getUMessageFromIntent(intent);
    }
    
    private void getUMessageFromIntent(Intent intent) {
    	title = intent.getStringExtra("title");
    	content = intent.getStringExtra("content");
    	vp = intent.getStringExtra("vp");
        isKickOut = intent.getBooleanExtra("isKickOut", false);
        
        // A non-empty push_type is sent as a local broadcast with action push_type before the
        // dialog is handled.
        String push_type = intent.getStringExtra("push_type");
        if (!TextUtils.isEmpty(push_type)) {
        	
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
            Intent pushTypeBroadcast = new Intent("push_type");
            pushTypeBroadcast.putExtra("push_type", push_type);
            broadcastManager.sendBroadcast(pushTypeBroadcast);
        }
        handleDialog();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	// Dismissing here also fires the dismiss listener, which calls finish.
    	if (dialog != null) {
    		dialog.dismiss();
    		dialog = null;
    	}
    }
    
    @Override
    public void finish() {
    	super.finish();
    	overridePendingTransition(0,0);
    }
    
    private void handleDialog() {
    	// The dialog is created only once. Later calls change its title and content, and the check
    	// action is set again below.
    	if (dialog == null) {
            dialog = new PushAlertDialog(this, title, content);
            // Every way the dialog closes, including the check handlers below, ends in finish.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
    			
    			@Override
    			public void onDismiss(DialogInterface dialog) {
    				finish();
    			}
    		});
            
    	} else {
    		dialog.setTitle(title).setContent(content);
    	}
    	
        // Kick-out takes precedence over vp: the check button clears MMContext and asks the user
        // to log in again.
        if (isKickOut) {
            dialog.setCheckClick(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MMContext.clearContext();
                    ToastUtil.getInstance().showToast(R.string.error_try_relogin);
                    dialog.dismiss();
                }
            });
        } else {
        	
        	if (TextUtils.isEmpty(vp)) {
        		dialog.hideCheck();
        	} else {
        		
        		// Non-URL values are parsed by MmlmUri. A handler found for the parsed view id
        		// builds the target intent only at click time; with no handler, the check button
        		// is hidden.
        		if (!ConnectUtils.isUrl(vp)) {
        			final MmlmUri uri = MmlmUri.getMmlmUri(vp);
        			
        			if (uri != null) {
        				String viewId = uri.getView();
        				final IViewHandler handler = ViewHandlerFactory.createHandler(viewId);
        				if (handler != null) {
        					dialog.setCheckClick(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent actIntent = handler.getIntent(uri, PushDialogActivity.this);
                                    if (actIntent != null) {
                                        startActivity(actIntent);
                                    }
                                    dialog.dismiss();
                                }
                            });
        				} else {
        					dialog.hideCheck();
        				}
        			}
        		} else {
        			//是url
    				try {
						// The URL is parsed now, so a malformed value is caught before the dialog
						// shows; in that case no check action is attached.
						final URL url = new URL(vp);
						final String host = url.getHost();
						
						dialog.setCheckClick(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
                                String toUrl;
                                
                                // Hosts that fail isValidMamalianmengHost are passed through
                                // getExternalUrlFromBaseUrl before CommonWebView loads them.
                                if (!ConnectUtils.isValidMamalianmengHost(host)) {
                                	 toUrl = ConnectUtils.getExternalUrlFromBaseUrl(url.toString());
                                } else {
                                	toUrl = url.toString();
                                }
                                Intent intentWebView = new Intent(PushDialogActivity.this, CommonWebView.class);
                                intentWebView.putExtra("url", toUrl);
                                startActivity(intentWebView);
                                dialog.dismiss();
							}
						});
					} catch (MalformedURLException e) {
						
					}
                    
        		}
        	}
        	 
        }
        dialog.show();
    }
}
