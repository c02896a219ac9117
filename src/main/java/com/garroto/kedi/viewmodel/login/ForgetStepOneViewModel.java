/*
 * Adds nothing to BaseViewModel; every behaviour comes from the base class.
 */
package com.garroto.kedi.viewmodel.login;

import com.garroto.kedi.common.BaseViewModel;

public class ForgetStepOneViewModel extends BaseViewModel {
}
