/*
 * Casts one video URL to one receiver picked on the previous screen and shows the receiver's state
 * on a play button and a progress seek bar. onCreate reads the receiver and URL from the intent
 * and registers the two listener inner classes on the LelinkSourceSDK singleton. Play-button taps
 * go through startPlayback, which either opens a new media session or resumes a paused one. The
 * listeners send UI work to UiHandler as messages (101 toast, 102 connected receiver, 103
 * progress) or posted runnables, so it runs on the thread that created the handler in onCreate.
 * The flags readyToPlay and paused are shared by the tap path and the player callbacks, and
 * together they decide what the next tap does.
 */
package com.allarel.lbtp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.lang.ref.WeakReference;

public class ControlActivity extends AppCompatActivity implements View.OnClickListener {
    ILelinkPlayerListener playerListener;
    IConnectListener connectListener;
    private ImageView playButton;
    private SeekBar seekBar;
    private LelinkServiceInfo serviceInfo;
    private String videoUrl;
    private String screenCode;
    /**
     * True before the first tap and again after onCompletion; while true, a tap opens a new
     * session instead of toggling pause.
     */
    private boolean readyToPlay = true;
    /**
     * Set only by the SDK's onStart and onPause callbacks, and cleared by startPlayback when it
     * resumes, so the button follows the state the receiver reports rather than the tap itself.
     */
    private boolean paused;
    private UiHandler handler;
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        // Only releasing a drag sends a seek, so dragging sends one seekTo rather than one per
        // progress step; the unit is whatever position onPositionUpdate supplied.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int position = seekBar.getProgress();
            if (seekBar.getId() == R.id.seekbar_progress) {
                LelinkSourceSDK
                        .getInstance()
                        .seekTo(position);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control);
        // These keys must match the ones EquipmentAdapter puts; if the receiver extra is missing,
        // serviceInfo stays null and startPlayback returns without doing anything.
        serviceInfo = getIntent().getParcelableExtra("LelinkServiceInfo");//获取service对象
        videoUrl = getIntent().getStringExtra("videourl");//获取视频链接
        playerListener = new LelinkPlayerListener();//设置播放监听器
        connectListener = new LelinkConnectListener();//设置链接监听器
        handler = new UiHandler(this);//设置更新UI
        // Setting listeners on the singleton replaces any that were set before; onDestroy clears
        // them again.
        LelinkSourceSDK.getInstance().setConnectListener(connectListener);
        LelinkSourceSDK.getInstance().setPlayListener(playerListener);
        seekBar = findViewById(R.id.seekbar_progress);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        findViewById(R.id.img_back).setOnClickListener(this);//设置返回键
        playButton = findViewById(R.id.img_play);//设置播放键
        playButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            finish();
        } else if (id == R.id.img_play) {
            // Trace: first tap clears readyToPlay and opens a session; a later tap with paused
            // false calls pause(); onPause then sets paused, so the next tap resumes through
            // startPlayback.
            if (readyToPlay) {
                readyToPlay = false;
                startPlayback();
                return;
            }
            if (paused) {
                startPlayback();
            } else {
                LelinkSourceSDK //该语句为暂停
                        .getInstance()
                        .pause();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Casting on the receiver is stopped whenever this screen is destroyed, whether by the
        // back button or by the SDK's onStop callback.
        // The listeners are then taken off the SDK singleton, so no later callback reaches this
        // closed screen.
        super.onDestroy();
        LelinkSourceSDK
                .getInstance()
                .stopPlay();
        LelinkSourceSDK.getInstance().setConnectListener(null);
        LelinkSourceSDK.getInstance().setPlayListener(null);
    }

    //投屏回调调用该方法输入验证码
    public void showScreenCodeDialog() {
        //创建一个编辑框，用于输入验证码
        final EditText editText = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle("请输入投屏码")
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty entry shows a toast and starts nothing; playback must be
                        // triggered again to get another prompt.
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            Toast.makeText(getApplicationContext(), "请输入屏幕码", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Kept in the field so every later new session also carries the code.
                        screenCode = editText.getText().toString();
                        startPlayback();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    //开始投屏播放
    private void startPlayback() {
        if (serviceInfo == null) {
            return;
        }

        //恢复操作
        if (paused) {
            paused = false;
            LelinkSourceSDK
                    .getInstance()
                    .resume();
            return;
        }

        LelinkPlayerInfo lelinkPlayerInfo = new LelinkPlayerInfo();
        lelinkPlayerInfo.setUrl(videoUrl);
        //播放视频
        lelinkPlayerInfo.setType(102);
        // The option is added only once a code has been entered, so the first attempt goes without
        // one; a screen-code error in onError opens the dialog, and the dialog calls back here
        // with screenCode set.
        if (!TextUtils.isEmpty(screenCode)) {
            //设置投屏码
            lelinkPlayerInfo.setOption(
                    65542,
                    screenCode
            );
        }
        lelinkPlayerInfo.setLelinkServiceInfo(serviceInfo);
        LelinkSourceSDK
                .getInstance()
                .startPlayMedia(lelinkPlayerInfo);
    }

    //在主线程处理提示、连接和播放进度消息
    private static class UiHandler extends Handler {
        //对该Activity进行弱引用
        private WeakReference<ControlActivity> activityRef;

        UiHandler(ControlActivity activity) {
            super();
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            ControlActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 101: //提示
                    if (msg.obj != null) {
                        Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 102: //连接成功
                    try {
                        if (msg.obj != null) {
                            LelinkServiceInfo info = (LelinkServiceInfo) msg.obj;
                            Toast.makeText(activity, "连接成功", Toast.LENGTH_SHORT).show();
                            // The receiver reported by onConnect replaces the one from the intent,
                            // so later sessions target it.
                            activity.serviceInfo = info;
                        }
                    } catch (Exception e) {

                    }
                    break;

                case 103: //播放进度
                    // arg1 and arg2 are duration and position from onPositionUpdate; max is set
                    // before progress because setProgress clamps to the current max, e.g. duration
                    // 300 then position 45 gives a bar at 45 of 300.
                    activity.seekBar.setMax(msg.arg1);
                    activity.seekBar.setProgress(msg.arg2);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    //设备连接接口回调
    class LelinkConnectListener implements IConnectListener {
        @Override
        public void onConnect(LelinkServiceInfo info, int type) {
            if (handler != null) {
                // Only obj (the receiver) is read by the handler; the connection type in arg1 is
                // carried along.
                handler.sendMessage(Message.obtain(
                        null,
                        102,
                        type,
                        0,
                        info));
            }
        }

        @Override
        public void onDisconnect(LelinkServiceInfo info, int what, int errorCode) {
            // Stays null for any pair not matched below; the message is still sent and the 101
            // case skips a null obj, so no toast appears.
            String errorMsg = null;
            if (what == 212000) {
                if (handler != null) {
                    // A receiver with an empty name gets a fixed text in place of its name.
                    errorMsg = TextUtils.isEmpty(info.getName()) ? "pin码连接断开" : info.getName() + "连接断开";
                }
            } else if (what == 212010) {
                if (errorCode == 212011) {
                    errorMsg = info.getName() + "连接失败";
                } else if (errorCode == 212012) {
                    errorMsg = info.getName() + "等待确认";
                } else if (errorCode == 212013) {
                    errorMsg = info.getName() + "连接拒绝";
                } else if (errorCode == 212014) {
                    errorMsg = info.getName() + "连接超时";
                } else if (errorCode == 212015) {
                    errorMsg = info.getName() + "连接黑名单";
                }
            }
            if (handler != null) {
                Message msg = Message.obtain(
                        null,
                        101,
                        errorMsg);
                handler.sendMessage(msg);
            }
        }
    }

    //播放回调接口
    class LelinkPlayerListener implements ILelinkPlayerListener {

        /**
         * Reset at the start of every onError, so a pair with no text cannot reuse the previous
         * error's text.
         */
        String errorMsg = null;

        @Override
        public void onStart() {
            paused = false;
            handler.post(new Runnable() {
                         @Override
                         public void run() {
                             // The stop icon is shown while playing; onPause and onCompletion
                             // switch back to the play icon.
                             playButton.setImageResource(R.mipmap.stop_icon);
                             Toast.makeText(getApplicationContext(), "开始播放", Toast.LENGTH_SHORT).show();
                         }
                     }
            );
        }

        @Override
        public void onPause() {
            paused = true;
            handler.post(new Runnable() {
                         @Override
                         public void run() {
                             playButton.setImageResource(R.mipmap.play_icon);
                             Toast.makeText(getApplicationContext(), "暂停播放", Toast.LENGTH_SHORT).show();
                         }
                     }
            );
        }

        @Override
        public void onCompletion() {
            handler.post(new Runnable() {
                         @Override
                         public void run() {
                             playButton.setImageResource(R.mipmap.play_icon);
                             // Reset here so the next tap after completion opens a fresh session
                             // instead of calling pause().
                             readyToPlay = true;
                             Toast.makeText(getApplicationContext(), "播放完成", Toast.LENGTH_SHORT).show();
                         }
                     }
            );
        }

        @Override
        public void onStop() {
            // Closing the screen leads to onDestroy, which calls stopPlay and clears both
            // listeners.
            finish();
        }

        @Override
        public void onVolumeChanged(float percent) {

        }

        @Override
        public void onPositionUpdate(long duration, long position) {
            if (handler != null) {
                Message msg = new Message();
                msg.what = 103;
                // Both longs are narrowed to int to fit Message's argument fields.
                msg.arg1 = (int) duration;
                msg.arg2 = (int) position;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onLoading() {

            handler.post(new Runnable() {
                         @Override
                         public void run() {
                             Toast.makeText(getApplicationContext(), "开始加载", Toast.LENGTH_SHORT).show();
                         }
                     }
            );
        }

        @Override
        public void onInfo(int what, int extra) {

        }

        @Override
        public void onSeekComplete(int currentPosition) {

        }

        @Override
        public void onError(int type, int errorCode) {
            // Maps SDK (type, errorCode) pairs to toast text. For some screen-code errors it also
            // opens the input dialog. A pair with no text shows no toast.
            errorMsg = null;
            // Trace: type 210000 with code 210002 sets no text and shows nothing, while an
            // unlisted code such as 210099 falls to the generic unknown text.
            if (type == 210000) {
                if (errorCode == 210001) {
                    errorMsg = "文件不存在";
                } else if (errorCode == 210004) {
                    errorMsg = "IM TV不在线";
                } else if (errorCode != 210002) {
                    if (errorCode == 210003) {
                        errorMsg = "IM不支持的媒体类型";
                    } else {
                        errorMsg = "未知";
                    }
                }
            } else if (type == 211000) {
                if (errorCode == 211001) {
                    errorMsg = "不支持镜像";
                } else if (errorCode == 211002) {
                    errorMsg = "镜像权限拒绝";
                } else if (errorCode == 211004) {
                    errorMsg = "设备不支持镜像";
                } else if (errorCode == 211026) {
                    // Under this type the screen-code prompt is only a toast; the dialog is opened
                    // only under types 211010 and 210010.
                    errorMsg = "请输入投屏码";
                }
            } else if (type == 211010) {
                if (errorCode == 211012) {
                    errorMsg = "获取镜像信息出错";
                } else if (errorCode == 211011) {
                    errorMsg = "获取镜像端口出错";
                } else if (errorCode == 211026) {
                    errorMsg = "请输入投屏码";
                    // Posted through the handler so the dialog is built on the handler's thread,
                    // with the toast below shown as well.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showScreenCodeDialog();
                        }
                    });
                } else if (errorCode == 211027) {
                    errorMsg = "投屏码模式不支持抢占";
                }
            } else if (type == 210010) {
                if (errorCode == 210012) {
                    errorMsg = "播放无响应";
                } else if (errorCode == 211026) {
                    errorMsg = "请输入投屏码";
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showScreenCodeDialog();
                        }
                    });
                } else if (errorCode == 22100) {
                    errorMsg = "老乐联不支持数据透传,请升级接收端的版本！";
                } else if (errorCode == 211027) {
                    errorMsg = "投屏码模式不支持抢占";
                }
            } else if (type == 210020) {
                if (errorCode == 210012) {
                    errorMsg = "暂停无响应";
                }
            } else if (type == 210030) {
                if (errorCode == 210012) {
                    errorMsg = "退出 播放无响应";
                }
            } else if (type == 210040) {
                if (errorCode == 210012) {
                    errorMsg = "恢复无响应";
                }
            } else if (type == 211005) {
                if (errorCode == 211031) {
                    errorMsg = "接收端断开";
                } else if (errorCode == 211030) {
                    errorMsg = "镜像被抢占";
                }
            } else if (type == 211020) {
                if (errorCode == 211036) {
                    errorMsg = "镜像网络断开";
                }
            }
            if (handler != null && errorMsg != null) {
                // The text is taken when the runnable is posted, so a later error cannot change it.
                final String message = errorMsg;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }
}
