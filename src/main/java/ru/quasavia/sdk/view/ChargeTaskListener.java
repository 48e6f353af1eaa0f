/*
 * ChargeTask reports through it: success or error with the API's answer, and cancel with none.
 */
package ru.quasavia.sdk.view;

import ru.quasavia.sdk.business.domain.model.BaseResponse;

/**
 * Hears how a payment ended.
 */
public interface ChargeTaskListener {
	void success(BaseResponse response);

	void error(BaseResponse response);

	void cancel();
}
