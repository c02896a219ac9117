/*
 * Queues calls to the BleCommands helpers on one static Handler, so each send runs later on that
 * Handler's looper thread rather than in the caller. All state is static: the service stored by
 * the first getInstance call, the values and level stored by setValues, and the counter of a
 * status poller that queries every 500 ms and then stops itself. A separate heartbeat sends every
 * 1000 ms until it is removed. Every task reads the service when it runs, and that field stays
 * null until getInstance is called. Several tasks repost themselves on failure with no delay or
 * cap.
 */
package app.treadmill.control;

import android.os.Handler;

import com.ew.ble.library.service.BluetoothService;

public class CommandDispatcher {
    
    private static final int POLL_INTERVAL_MS = 1000;
    private static final int MAX_CODE = 99;
    private static final int ZERO = 0;
    
    /**
     * Set only when getInstance creates the instance; release clears instance but leaves this
     * field, and the next getInstance replaces it.
     */
    private static BluetoothService service;
    /**
     * Non-null only between the first getInstance and release; it carries no per-instance data and
     * only decides whether the service gets assigned.
     */
    private static CommandDispatcher instance;
    /**
     * Counts status poller runs; startStatusPolling and the fifteenth run reset it to 0, while
     * stopStatusPolling and stopAllPolling leave it as is.
     */
    private static int retryCount = 0;

    /**
     * Holds the same array object passed to setValues, not a copy, so changes the caller makes
     * before a task runs show up in what sendValuesWithRetry sends.
     */
    private static int[] pendingValues;

    /**
     * Read by sendLevel, which overwrites a value of 0 or below with 5 when its task runs.
     */
    private static int level;

    /**
     * 私有构造函数，防止外部直接实例化
     */
    private CommandDispatcher() {
        // 私有构造函数
    }

    /**
     * Only the first call uses its argument; later calls return the existing instance and ignore a
     * different service until release resets instance.
     */
    public static CommandDispatcher getInstance(BluetoothService service) {
        if (CommandDispatcher.instance == null) {
            CommandDispatcher.instance = new CommandDispatcher();
            CommandDispatcher.instance.setService(service);
        }
        return CommandDispatcher.instance;
    }
    
    /**
     * 释放单例所有资源
     */
    public static void release() {
        // Polling stops before instance is dropped, so no queued poller or heartbeat outlives it;
        // one-shot and retrying send tasks already posted are not removed.
        if (instance != null) {
            stopAllPolling();
            instance = null;
        }
    }

    /**
     * Created when the class loads with the no-argument constructor, which binds it to the looper
     * of the thread loading the class; every task here runs on that thread in post order.
     */
    private static Handler handler = new Handler();
    
    // 状态轮询，每500ms发送一次，计数到15时结束
    private static Runnable statusPoller = new Runnable() {
        @Override
        public void run() {
            // 每次运行时递增计数器
            retryCount++;
            // Runs 1 to 14 send a query and repost after 500 ms, so one started poll sends 14
            // queries, the last about 7 seconds after the start; run 15 resets the count and ends
            // the chain.
            if (retryCount < 15) {
                // 发送状态查询命令
                BleCommands.sendStatusQuery(service);
                
                // 重新调度下一次轮询
                handler.postDelayed(statusPoller, 500);
            } else if (retryCount == 15) {
                // 计数达到15,清理计数器并结束轮询
                retryCount = 0;
                // removeCallbacks also drops any other queued copy, so a second chain started by
                // another startStatusPolling ends here too.
                handler.removeCallbacks(statusPoller);
            }
        }
    };

    // 心跳Runnable
    private static Runnable heartbeat = new Runnable() {
        // Reposts itself on every run with no end condition, so it keeps sending every 1000 ms
        // until stopHeartbeat, restartHeartbeat or stopAllPolling removes it.
        @Override
        public void run() {
            // 发送心跳命令
            BleCommands.sendHeartbeat(service);
            
            // 重新调度下一次心跳
            handler.postDelayed(heartbeat, POLL_INTERVAL_MS);
        }
    };
    
    // 私有方法，仅供内部使用
    private void setService(BluetoothService service) {
        CommandDispatcher.service = service;
    }

    // 设置目标配值
    public static void setValues(int[] values, int level) {
        // Only stores; nothing is sent until sendValuesWithRetry or sendLevel posts a task that
        // reads these fields.
        CommandDispatcher.pendingValues = values;
        CommandDispatcher.level = level;
    }


    // ===== 公共API方法 =====
    // 使用前需先通过getInstance()设置服务
    public static void sendRead() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BleCommands.sendRead(service);
            }
        });
    }
    
    public static void sendStart() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BleCommands.sendStart(service);
            }
        });
    }

    public static void sendStop() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BleCommands.sendStop(service);
            }
        });
    }

    public static void sendReset() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BleCommands.sendReset(service);
            }
        });
    }

    public static void sendPause() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BleCommands.sendPause(service);
            }
        });
    }

    public static void sendWrite() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Sends the same status query as the poller, once, with no retry.
                BleCommands.sendStatusQuery(service);
            }
        });
    }

    public static void sendStopSession() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BleCommands.sendStopSession(service);
            }
        });
    }

    public static void sendWithRetry(int value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A failed send reposts this same Runnable at once, with no delay and no attempt
                // limit, until sendValue returns true; value is captured, so every retry sends the
                // same number.
                boolean success = BleCommands.sendValue(service, value);
                if (!success) {
                    // 如果发送失败，稍后重试
                    handler.post(this);
                }
            }
        });
    }

    public static void sendWithRetryPair(int param1, int param2) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Same immediate, unbounded retry as sendWithRetry, resending the same pair each
                // time.
                boolean success = BleCommands.sendPair(service, param1, param2);
                if (!success) {
                    // 如果发送失败，稍后重试
                    handler.post(this);
                }
            }
        });
    }

    public static void sendValuesWithRetry(int param1, int param2) {
        // The null check happens when posting, but pendingValues is read again when the task runs.
        // A setValues between the two changes what is sent, and a null there skips the send.
        if (CommandDispatcher.pendingValues != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int[] values = CommandDispatcher.pendingValues;
                    if (values == null) {
                        return;
                    }
                    // The length passed along is taken from the array read at run time, not from
                    // the one checked when posting.
                    boolean success = BleCommands.sendValues(service, values, values.length, param1, param2);
                    if (!success) {
                        // 如果发送失败，稍后重试
                        handler.post(this);
                    }
                }
            });
        }
    }

    public static void sendThreeParams(int incline, int level, int duration) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BleCommands.sendThreeParams(service, incline, level, duration);
            }
        });
    }

    public static void sendSixParams(int param1, int param2, int param3, int param4, int param5, int param6) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BleCommands.sendSixParams(service, param1, param2, param3, param4, param5, param6);
            }
        });
    }

    // 开始心跳
    public static void startHeartbeat() {
        // 启动心跳轮询
        handler.postDelayed(heartbeat, POLL_INTERVAL_MS);
    }

    // 停止心跳
    public void stopHeartbeat() {
        // 注意：这会影响到所有心跳任务，因为是单例模式
        handler.removeCallbacks(heartbeat);
    }

    /**
     * This removes any queued heartbeat first, so only one 1000 ms chain runs after the call.
     * removeCallbacks in the stop methods clears every queued copy at once.
     */
    public static void restartHeartbeat() {
        // 重新启动心跳
        handler.removeCallbacks(heartbeat);
        startHeartbeat();
    }

    /**
     * 停止所有轮询和定时任务
     */
    public static void stopAllPolling() {
        handler.removeCallbacks(statusPoller);
        handler.removeCallbacks(heartbeat);
    }

    /**
     * The counter is reset before posting, so a poll stopped partway still gets its full 14
     * queries next time. Calling this while a poll is running adds a second chain that shares the
     * counter, and the two together send about 14 queries before the count reaches 15.
     */
    public void startStatusPolling() {
        // 重置重试计数器
        retryCount = 0;
        // 启动状态轮询
        handler.postDelayed(statusPoller, 500);
    }

    public static void stopStatusPolling() {
        // 停止状态轮询
        handler.removeCallbacks(statusPoller);
    }

    public static void sendRange(int param1, int param2) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BleCommands.sendRange(service, param1, param2);
            }
        });
    }

    public static void sendLevel(int value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The default is written back to the static field, so every later sendLevel also
                // uses 5 until setValues changes it; setValues(values, 0) then sendLevel(3) sends
                // 3 with level 5.
                if (CommandDispatcher.level <= 0) {
                    CommandDispatcher.level = 5;
                }
                BleCommands.sendLevel(service, value, CommandDispatcher.level);
            }
        });
    }

    public static void sendStatusRequest() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BleCommands.sendStatusRequest(service);
            }
        });
    }

    public static void sendOption(int value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BleCommands.sendOption(service, value);
            }
        });
    }

    public static void sendMode(int value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BleCommands.sendMode(service, value);
            }
        });
    }

    public static void sendTimer(int value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BleCommands.sendTimer(service, value);
            }
        });
    }

    public static void sendChannel(int value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BleCommands.sendChannel(service, value);
            }
        });
    }

    public static void startSession() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Retries at once and without limit until sendStartSession returns true.
                if(!BleCommands.sendStartSession(service)){
                    // 如果发送失败，稍后重试
                    handler.post(this);
                }
            }
        });
    }

    public static void queryInfo() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A single info query with no retry, unlike the one scheduleReadyCheck posts.
                BleCommands.sendInfoQuery(service);
            }
        });
    }

    public static void stopSession() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(!BleCommands.sendStopSession(service)){
                    // 如果发送失败，稍后重试
                    handler.post(this);
                } else {
                    // The info query is scheduled only after sendStopSession succeeds, 500 ms later.
                    // That query also retries at once and without a cap.
                    scheduleReadyCheck();
                }
            }
        });
    }

    /**
     * Each call starts its own independent query task; the first attempt waits 500 ms.
     */
    public static void scheduleReadyCheck() {
        handler. postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!BleCommands.sendInfoQuery(service)){
                    // 如果发送失败，稍后重试
                    handler.post(this);
                }
            }
        }, 500);
    }

}
