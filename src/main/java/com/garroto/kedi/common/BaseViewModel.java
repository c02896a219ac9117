package com.garroto.kedi.common;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.garroto.kedi.R;
import com.garroto.kedi.entity.network.ResponseBean;
import com.garroto.kedi.manager.Application;
import com.garroto.kedi.manager.device.ApiCaller;
import com.garroto.kedi.manager.device.MessageDisplay;
import com.garroto.kedi.manager.device.ResponseHandler;
import com.garroto.kedi.utils.ErrorCodeUtils;

/**
 * Base of the view models: reaches the ApiCaller and the MessageDisplay, and consumes error
 * replies (a reply code other than 200, or an expired login) before subclasses see them.
 */
public class BaseViewModel extends ViewModel implements ResponseHandler {

    public static final String ACTION_LOGIN = "com.garroto.kedi.action.LOGIN";
    public static final String KEY_CODE = "code";

    @NonNull
    protected final ApiCaller getApiCaller() {
        return Application.getInstance().getApiCaller();
    }

    @NonNull
    protected final MessageDisplay getMessagePresenter() {
        return Application.getInstance().getMessageDisplay();
    }

    /**
     * Returns true when the reply was an error and has been consumed here.
     */
    @Override
    public boolean onResponse(@NonNull Object responseBean, int id) {
        return consumeError(responseBean, id);
    }

    private boolean consumeError(@NonNull Object responseBean, int id) {
        if (!(responseBean instanceof ResponseBean)) {
            getMessagePresenter().showMessageRes(R.string.network_error);
            onResponseCodeError(id);
            return true;
        }
        ResponseBean<?> bean = (ResponseBean<?>) responseBean;
        if (bean.getCode() == 200) {
            return false;
        }
        int res = ErrorCodeUtils.getErrorMessageRes(bean.getCode());
        if (res == -1) {
            // The login has expired.
            sendLoginBroadcast(bean.getCode());
            return true;
        }
        if (res != 0) {
            getMessagePresenter().showMessageRes(res);
        } else {
            getMessagePresenter().showMessage(bean.getMsg());
        }
        onResponseCodeError(id);
        return true;
    }

    @Override
    public boolean onFailure(Throwable throwable, int id) {
        getMessagePresenter().showMessageRes(R.string.network_error);
        return true;
    }

    /**
     * Called after a reply whose code is not 200 has been shown.
     */
    protected void onResponseCodeError(int id) {
    }

    /**
     * Tells the app that the login has expired.
     */
    protected void sendLoginBroadcast(int code) {
        Application application = Application.getInstance();
        application.sendBroadcast(new Intent(ACTION_LOGIN).setPackage(application.getPackageName()).putExtra(KEY_CODE, code));
    }

    /**
     * Applies the view model's reply checks, then forwards what they did not consume to the
     * wrapped handler. With check false the replies go to the handler unchecked.
     */
    public static class HandlerWrapper implements ResponseHandler {
        private final BaseViewModel viewModel;
        private final ResponseHandler handler;
        private final boolean check;

        public HandlerWrapper(@NonNull BaseViewModel viewModel, @NonNull ResponseHandler handler) {
            this(viewModel, handler, true);
        }

        public HandlerWrapper(@NonNull BaseViewModel viewModel, @NonNull ResponseHandler handler, boolean check) {
            this.viewModel = viewModel;
            this.handler = handler;
            this.check = check;
        }

        @Override
        public boolean onResponse(@NonNull Object responseBean, int id) {
            if (check && viewModel.consumeError(responseBean, id)) {
                return true;
            }
            return handler.onResponse(responseBean, id);
        }

        @Override
        public boolean onFailure(Throwable throwable, int id) {
            if (check) {
                viewModel.getMessagePresenter().showMessageRes(R.string.network_error);
            }
            return handler.onFailure(throwable, id);
        }
    }
}
