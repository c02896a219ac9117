/*
 * Sends treadmill commands through CommandBuilder from one shared Handler, with all state held in
 * static fields. Most public methods post a Runnable that makes one CommandBuilder send with the
 * stored service. Some of them repost that Runnable at once while the send returns false. Only
 * getInstance stores the service, so it must run before any send. Two timed tasks, a connection
 * retry chain and a heartbeat loop, repost every DELAY_MS until they end or are removed by
 * stopAllTasks, release or their own stop methods.
 */
package app.treadmill.control;

import android.os.Handler;

import com.ew.ble.library.entity.TreadmillSportModeSetInfo;
import com.ew.ble.library.service.BluetoothService;

/**
 * 跑步机控制类
 */
public class TreadmillController {

    /**
     * 发送指令间隔时间
     */
    public static final int DELAY_MS = 500;
    /**
     * 蓝牙当前连接的服务类
     */
    private static BluetoothService service;
    /**
     * Set by getInstance and cleared by release. release stops the timed tasks only while this is
     * non-null.
     */
    private static TreadmillController instance;
    /**
     * 倒计时尝试次数
     */
    private static int retryCount;
    /**
     * Created during class initialization with no Looper argument, so it binds to the Looper of
     * the thread that first initializes this class. Every posted Runnable, including the retries,
     * runs on that thread.
     */
    private static Handler handler = new Handler();
    // 运动模式信息
    private static TreadmillSportModeSetInfo sportModeInfo;
    public volatile static boolean connected = false;
    private static volatile boolean ready = false;
    public volatile static boolean active = false;
    /**
     * Counts heartbeat ticks since the last send. It is written by heartbeatTask on the handler
     * thread.
     */
    public volatile static int heartbeatCount = 0;
    /**
     * Runs 1 to 14 each send the query, and run 15 sends nothing and resets the count. This puts
     * the first send at 500 ms, the last at 7000 ms and the reset at 7500 ms. A successful send
     * ends the chain without a repost.
     */
    private static Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            retryCount++;
            if (retryCount < 15) {
                if (!CommandBuilder.sendC0(service)) {
                    handler.postDelayed(retryTask, DELAY_MS);
                }
            } else if (retryCount == 15) {
                // This branch does not repost, so removeCallbacks only clears a copy posted
                // elsewhere, such as by a second startConnectionCheck.
                handler.removeCallbacks(retryTask);
                retryCount = 0;
            }
        }
    };
    private static Runnable heartbeatTask = new Runnable() {

        @Override
        public void run() {
            // Sends when not connected or not active, or once two quiet ticks have passed;
            // otherwise it only counts. For example, while connected and active, a count of 0 goes
            // to 1, then to 2, and the third tick sends and resets to 0, giving one send every
            // 1500 ms; otherwise it sends every 500 ms.
            if (!(connected && active && heartbeatCount <= 1)) {
                CommandBuilder.sendC3Sub0(service);
                heartbeatCount = 0;
            } else {
                heartbeatCount++;
            }
            // Reposts every time, so the loop runs until stopHeartbeat, stopAllTasks or release
            // removes it.
            handler.postDelayed(heartbeatTask, DELAY_MS);
        }
    };

    /**
     * Holds the last value passed to setMode; it is updated at call time, before the frame is
     * sent.
     */
    public static int mode = 1;

    private TreadmillController() {
    }

    public static void stopSport() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CommandBuilder.sendE1(service);
            }
        });
    }

    /**
     * Does nothing if getInstance has not run or release already ran. The service and
     * sportModeInfo keep their values either way.
     */
    public static void release() {
        if (instance != null) {
            stopAllTasks();
            instance = null;
        }
    }

    /**
     * 告诉设备主机已暂停.<br>
     */
    public static void pauseSport() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CommandBuilder.sendC3SubA0(service);
            }
        });
    }

    /**
     * 告诉设备主机已恢复使用.<br>
     */
    public static void resumeSport() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CommandBuilder.sendC3Sub9(service);
            }
        });
    }

    /**
     * 告诉设备主机已复位.<br>
     */
    public static void sendReset() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CommandBuilder.sendC3Sub8(service);
            }
        });
    }

    /**
     * 设置跑步机坡度.<br>
     */
    public static void setIncline(final int table) {
        // sportModeInfo is read once here, so a later clearSportMode does not affect a queued
        // retry; with no info stored, nothing is posted. setSpeed follows the same pattern.
        final TreadmillSportModeSetInfo info = sportModeInfo;
        if (info != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!CommandBuilder.sendCaValues(service, info.getInclineArr(),
                            table)) {
                        // Reposts with no delay and no count limit while the send returns false.
                        handler.post(this);
                    }
                }
            });
        }
    }

    /**
     * 设置跑步机速度.<br>
     */
    public static void setSpeed(final int table) {
        final TreadmillSportModeSetInfo info = sportModeInfo;
        if (info != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!CommandBuilder.sendC8Values(service, info.getSpeedArr(), table)) {
                        handler.post(this);
                    }
                }
            });
        }
    }

    private void setService(BluetoothService ser) {
        service = ser;
    }

    /**
     * 设置跑步机目标速度.<br>
     */
    public static void setTargetSpeed(final double targetSpeed, final int level) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!CommandBuilder.sendC3Sub3(service, targetSpeed, level)) {
                    handler.post(this);
                }
            }
        });
    }

    /**
     * 开始当前模式运动.<br>
     */
    public static void startWorkout() {
        // With no stored info, the frame goes out with every target set to zero. In both branches
        // the last two arguments are 0.0 and 0, and a failed send is not retried.
        final TreadmillSportModeSetInfo info = sportModeInfo;
        if (info != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CommandBuilder.sendC5Setting(service, info.getTargetTime(),
                            info.getTargetDistance(), info.getTargetCalories(),
                            info.getTargetPace(), info.getHrcValue(), 0.0, 0);
                }
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CommandBuilder.sendC5Setting(service, 0, 0, 0, 0, 0, 0.0, 0);
                }
            });

        }
    }

    /**
     * 设置跑步机单位.<br>
     */
    public static void setUnit(final int unit) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!CommandBuilder.sendC6Value(service, unit)) {
                    handler.post(this);
                }
            }
        });
    }

    /**
     * 设置跑步机的各项设置.<br>
     */
    public static void sendSportModeSettings() {
        final TreadmillSportModeSetInfo info = sportModeInfo;
        if (info != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CommandBuilder
                            .sendC4Setting(service, info.getSportMode(),
                                    info.getAge(), info.getSex(),
                                    info.getHeight(), info.getWeight());
                }
            });
        }
    }

    /**
     * 保存跑步机运动设置的值.<br>
     */
    public static void setSportModeInfo(TreadmillSportModeSetInfo info) {
        // Stores the reference without copying it. Senders capture the reference when called but
        // call its getters only when their Runnable runs, so changes made to the object in between
        // are sent.
        sportModeInfo = info;
    }

    /**
     * 让跑步机将运动数据返回给手机<br>
     */
    public static void requestSportData() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CommandBuilder.sendC3Sub6(service);
            }
        });
    }

    /**
     * 请求设备当前状态信息.<br>
     */
    public static void requestStatus() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CommandBuilder.sendC3Sub7(service);
            }
        });
    }

    /**
     * 从跑步机获取版本
     */
    public static void requestVersion() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CommandBuilder.sendC3Sub5(service);
            }
        });
    }

    /**
     * 从跑步机获取设备信息
     */
    public static void requestDeviceInfo() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!CommandBuilder.sendC3Sub1(service)) {
                    handler.post(this);
                }
            }
        });
    }

    /**
     * 删除存在于跑步机中的运动模式.<br>
     */
    public static void clearSportMode() {
        // Drops the stored info before posting. Until setSportModeInfo runs again, setIncline,
        // setSpeed and sendSportModeSettings post nothing, and startWorkout sends zero targets.
        if (sportModeInfo != null) {
            sportModeInfo = null;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!CommandBuilder.sendC3Sub2(service)) {
                    handler.post(this);
                }
            }
        });
    }

    /**
     * 停止正在运行的全部任务.<br>
     */
    public static void stopAllTasks() {
        // Removes only pending posts of the two timed tasks. One-shot command Runnables that are
        // already posted, including self-reposting retries, stay queued.
        handler.removeCallbacks(retryTask);
        handler.removeCallbacks(heartbeatTask);
    }

    /**
     * 停止发送心跳信息.<br>
     */
    public static void stopHeartbeat() {
        handler.removeCallbacks(heartbeatTask);
    }

    /**
     * 停止发送连接尝试定时任务.<br>
     */
    public static void stopCountdown() {
        handler.removeCallbacks(retryTask);
    }

    /**
     * 把状态修改成可运行状态.<br>
     */
    public static void startDevice() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CommandBuilder.sendE0Sub55(service);
            }
        });
    }

    /**
     * 修改跑步机状态.<br>
     *
     * @param model 要切换到的状态
     */
    public static void setMode(int model) {
        // mode changes at once on the calling thread, while the frame is sent later on the handler
        // thread. tempMode is effectively final, which lets the anonymous Runnable capture it.
        int tempMode = model;
        mode = tempMode;
        handler.post(new Runnable() {
            @Override
            public void run() {
                CommandBuilder.sendCeValue(service, tempMode);
            }
        });
    }

    /**
     * 发送心跳包.<br>
     */
    public static void sendHeartbeat() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CommandBuilder.sendCfSub0(service);
            }
        });
    }

    /**
     * 请求当前心率.
     */
    public static void requestHeartRate() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CommandBuilder.sendCfSub1(service);
            }
        });
    }

    /**
     * 请求当前消耗的热量.<br>
     */
    public static void requestCalories() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CommandBuilder.sendCfSub2(service);
            }
        });
    }

    /**
     * 设置跑步机速度和坡度.<br>
     */
    public static void setSpeedAndIncline(final int speed, final int incline) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!CommandBuilder.sendC1Pair(service, speed, incline)) {
                    handler.post(this);
                }
            }
        });
    }

    /**
     * 校准.<br>
     */
    public static void calibrate() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Sends, once, the same C3 sub-0 frame that heartbeatTask sends.
                CommandBuilder.sendC3Sub0(service);
            }
        });
    }

    /**
     * The service is stored only when the instance is first created. Later calls ignore their
     * argument until release clears the instance.
     */
    public static TreadmillController getInstance(BluetoothService service) {
        if (instance == null) {
            instance = new TreadmillController();
            instance.setService(service);
        }
        return instance;
    }

    /**
     * 设置运动等级.<br>
     */
    public static void setLevel(final int level) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CommandBuilder.sendC9Value(service, level);
            }
        });
    }

    public static void setResistance(final int resistance) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CommandBuilder.sendC7Value(service, resistance);
            }
        });
    }

    /**
     * 每间隔一段时间发送一次心跳信息.<br>
     */
    public static void startHeartbeat() {
        // The first tick runs after DELAY_MS. A second call before stopHeartbeat starts a second,
        // interleaved loop.
        handler.postDelayed(heartbeatTask, DELAY_MS);
    }

    /**
     * 延时发送连接尝试指令，失败则重试
     */
    public static void scheduleConnectionRetry() {
        // This anonymous Runnable cannot be removed by stopCountdown or stopAllTasks. After the
        // first delay it retries at once and without limit until sendC0 succeeds.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!CommandBuilder.sendC0(service)) {
                    handler.post(this);
                }
            }
        }, DELAY_MS);
    }

    public static void requestModel() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!CommandBuilder.sendC3Sub4(service)) {
                    handler.post(this);
                }
            }
        });
    }

    public static void requestTime() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CommandBuilder.sendE0Sub0(service);
            }
        });
    }

    public void startConnectionCheck() {
        // Instance method, so getInstance must have run first. Resetting the count gives each
        // check its 14 tries.
        retryCount = 0;
        // If a chain is already pending, this starts a second one that shares retryCount, so the
        // two chains use up the tries together.
        handler.postDelayed(retryTask, DELAY_MS);
    }

}
