/*
 * Abstract splash screen that builds its layout in code, obtains runtime permissions, then asks
 * ADShow for a splash ad and turns the ad callbacks into navigation. onCreate builds a
 * RelativeLayout holding a vertical column (weighted ad container above an optional logo), a
 * top-right skip button, and a full-screen placeholder image drawn over both. On Android M and
 * later, missing phone, storage or location permissions are requested first, and the ad loads only
 * once none are missing: at once, after the permission result, or on return from the settings
 * screen. Subclasses supply colours, drawables and gotoActivity, while canJump and gotoSetting
 * coordinate leaving across onPause, onResume and the callbacks.
 */
package com.umeng.analytics.prov.h.splash;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.prov.h.ADError;
import com.umeng.analytics.prov.h.ADShow;
import com.umeng.analytics.prov.h.ADSplashListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 开屏封装
 */
public abstract class SplashActivity extends Activity implements ADSplashListener {
	/**
	 * Skip label with the remaining whole seconds, filled in by onTick.
	 */
	private static final String SKIP_TEXT_FORMAT = "点击跳过 %d";


	/**
	 * Cleared by onPause and set at the end of onResume; jump navigates only when it is true, so a
	 * dismissal while paused is deferred to the next resume.
	 */
	public boolean canJump = false;
	/**
	 * Set when the user opens app settings from the permission dialog, so the next onResume
	 * re-checks permissions instead of waiting for a result callback.
	 */
	public boolean gotoSetting = false;

	private ViewGroup adContainer;
	private TextView skipView;
	private ImageView splashView;
	private ImageView logoView;

	/**
	 * Converts dp to pixels with rounding: at density 2.75, dp2px(16) = (int)(44 + 0.5) = 44 and
	 * dp2px(3) = (int)(8.25 + 0.5) = 8.
	 */
	private int dp2px(float dp) {    return (int) (dp * this.getResources().getDisplayMetrics().density + .5f); }

    /**
     * Assigned only inside the delayed task in loadSplash, so it is null until that task has run.
     */
    ADShow.ADSplash adSplash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // 初始化
        ADShow.init(this) ;
        // 该Activity不需要创建布局文件，直接采用new的方式在代码中初始化所需布局
        RelativeLayout splashLayout = new RelativeLayout(this);
        // The subclass colour is tried first; if setting it throws, a fully transparent background
        // (#00ffffff) is used instead.
        int color = this.getBackgroundColor() ;
        try {
            splashLayout.setBackgroundColor(color);
        }catch (Exception e){
            e.printStackTrace();
            splashLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
        }
		// Used for setContentView once the whole tree is built.
		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		LinearLayout splashAdRoot = new LinearLayout(this);
		splashAdRoot.setOrientation(LinearLayout.VERTICAL);
		splashAdRoot.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		splashLayout.addView(splashAdRoot, lp);

		adContainer = new FrameLayout(this);
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Weight 1 lets the ad container take all column height left after the wrap-content logo
		// below it.
		lps.weight = 1;
		splashAdRoot.addView(adContainer, lps);

		logoView = new ImageView(this);
		LinearLayout.LayoutParams logoLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		logoLp.gravity = Gravity.CENTER_HORIZONTAL;
		splashAdRoot.addView(logoView, logoLp);

		Drawable logo = this.getLogoDrawable();

		// showLogo sets visibility first, but a null logo hides the view regardless.
		if (this.showLogo()) {
			logoView.setVisibility(View.VISIBLE);
		} else {
			logoView.setVisibility(View.GONE);
		}
		if (logo == null) {
			logoView.setVisibility(View.GONE);
		} else {
			logoView.setImageDrawable(logo);
		}

		skipView = new TextView(this);
		skipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		skipView.setGravity(Gravity.CENTER);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			skipView.setBackground(this.createSkipBackground());
		} else {
			skipView.setBackgroundDrawable(this.createSkipBackground());
		}
		skipView.setPadding(dp2px(8), dp2px(3), dp2px(8), dp2px(3));
		skipView.setClickable(true);
		skipView.setText("点击跳过");
		skipView.setTextColor(Color.WHITE);
		// Starts invisible but keeps its layout space; this class never makes it visible, it only
		// updates its text in onTick and hands it to addSplash.
		skipView.setVisibility(View.INVISIBLE);
		// Fixed 96 dp wide, pinned to the top-right corner with 16 dp margins on every side.
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(dp2px(96), ViewGroup.LayoutParams.WRAP_CONTENT);
		int m = dp2px(16);
		rl.setMargins(m, m, m, m);
		rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		splashLayout.addView(skipView, rl);
        
        // Added after the ad column and the skip button, so this full-screen placeholder is drawn
        // above both until onSuccess hides it.
        splashView = new ImageView(this);
        splashView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams splashlps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        splashLayout.addView(splashView, splashlps);
        Drawable splashDrawable = this.getSplashDrawable();
        // With no splash drawable the placeholder is GONE and the ad container is visible from the
        // start.
        if (splashDrawable == null) {
        	splashView.setVisibility(View.GONE);
        } else {
        	splashView.setImageDrawable(splashDrawable);
        }
        
		this.setContentView(splashLayout, fp);

        // Runtime permission checks apply only from Android M; on earlier versions permissions are
        // granted at install, so the ad loads immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> missList = new ArrayList<String>();
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                missList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                missList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                missList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            // 判断是否需要（重新）申请权限
            if (missList.size() > 0) {
                String[] permissions = new String[missList.size()];
                missList.toArray(permissions);
                // Request code 1024 is what onRequestPermissionsResult checks; the ad load waits
                // for that callback.
                requestPermissions(permissions, 1024);
            } else {
                this.loadSplash(this, adContainer, skipView, this);
            }
        } else {
            this.loadSplash(this, adContainer, skipView, this);
        }
	}
    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermissions() {
        List<String> missList = new ArrayList<String>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            missList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            missList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            missList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // 判断是否需要（重新）申请权限
        if (missList.size() > 0) {
            String[] permissions = new String[missList.size()];
            missList.toArray(permissions);
            requestPermissions(permissions, 1024);
        } else {
            this.loadSplash(this, adContainer, skipView, this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The ad loads only for request 1024 with all results granted; any other outcome falls
        // through to a dialog offering settings or exit.
        if (requestCode == 1024) {
            if (allGranted(grantResults)) {
                this.loadSplash(this, adContainer, skipView, this);
                return;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("应用需要位置、读取IMEI、访问手机存储必要的权限！\n去打开所需要的权限。")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                        // Marks that settings were opened so onResume re-checks permissions when
                        // the user comes back.
                        gotoSetting = true;
                    }
                })
                .setNegativeButton("不了", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Declining leaves the splash without showing an ad.
                        gotoActivity(false);
                    }
                });
        // Cancel is disabled on both builder and dialog, plus outside touches, so the user has to
        // pick one of the two buttons.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Returns false at the first PERMISSION_DENIED; an empty array yields true.
     */
    private static boolean allGranted(int[] grantResults) {
        for (int res : grantResults) {
            if (res == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }



    /**
     * View.postDelayed runs the task on the UI thread. Every call site passes this activity as
     * listener, so an exception from addSplash goes to onError here, which calls
     * gotoActivity(true).
     */
    private void loadSplash(final Activity activity, final ViewGroup container, final View skip, final ADSplashListener listener) {
        // The request starts 500 ms later. If addSplash throws, the listener gets onError and
        // adSplash is left unchanged.
        adContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    adSplash = ADShow.getInstance().addSplash(activity,container,skip,0,listener) ;
                }catch (Exception e){
                    e.printStackTrace();
                    listener.onError(new ADError(-1, e.toString()));
                }
            }
        },500);
    }


	/**
	 * Clearing canJump makes an onDismissed during the pause only re-arm the flag, leaving
	 * navigation to onResume.
	 */
	protected void onPause() {
		super.onPause();
		this.canJump = false;
	}

	protected void onResume() {
		super.onResume();
		// canJump is true here only if jump set it while paused; the first resume after onCreate
		// finds it false and skips this branch.
		if (this.canJump) {
			this.jump();
		} else if (gotoSetting && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            gotoSetting = false;
            List<String> missList = new ArrayList<String>();
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                missList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                missList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                missList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            // 判断是否需要（重新）申请权限
            if (missList.size() > 0) {
                    this.gotoActivity(false);
            } else {
                this.loadSplash(this, adContainer, skipView, this);
            }
        }
		// Set on each resume so a later onDismissed navigates straight away.
		this.canJump = true;
	}	
	
	private GradientDrawable createSkipBackground() {
		GradientDrawable skipBackground = new GradientDrawable();
		skipBackground.setShape(GradientDrawable.RECTANGLE);
		skipBackground.setColor(Color.parseColor("#80000000"));
		// Semi-transparent black fill with a 45 dp corner radius, which gives the button rounded
		// ends.
		skipBackground.setCornerRadius(dp2px(45));
		return skipBackground;
	}

	/**
	 * 是否显示产品logo，返回true会在开屏底部放置您的产品logo
	 */
	protected abstract boolean showLogo();

	/**
	 * ARGB colour int passed straight to setBackgroundColor.
	 */
	protected abstract int getBackgroundColor();
	
	protected abstract Drawable getLogoDrawable();

	protected abstract Drawable getSplashDrawable();
	
	/**
	 * Leaves the splash: called with true from onError, and with false from jump, the settings
	 * path and a declined permission dialog.
	 */
	protected abstract void gotoActivity(boolean withAd);

	//判断是否需要跳转activity
	private void jump() {
		// Navigates only while resumed; otherwise just sets canJump so the next onResume performs
		// the navigation.
		if (this.canJump) {
			this.gotoActivity(false);
		} else {
			this.canJump = true;
		}
	}


    @Override
    public void onSuccess() {
        // INVISIBLE hides the placeholder image so the ad container underneath shows through.
        splashView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onError(ADError error) {
		// Any load error, including an exception caught in loadSplash, leaves via
		// gotoActivity(true).
		this.gotoActivity(true);
    }

    @Override
    public void onClicked() {
        Log.d("SplashActivity","ad clicked");
    }

    @Override
    public void onDismissed() {
        // Dismissal navigates now if resumed, otherwise at the next onResume.
        this.jump();
    }

    @Override
    public void onTick(long leftTime) {
        // Rounds milliseconds to whole seconds: 4600 ms gives 4.6, then 5; 400 ms gives 0, so the
        // previous label stays.
        int secondsLeft = Math.round(leftTime / 1000.f);
        if (secondsLeft > 0) {
            skipView.setText(String.format(SKIP_TEXT_FORMAT, secondsLeft));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the Back and Home key codes so they cannot leave the splash;
        // other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
