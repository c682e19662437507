package com.renvanix.touch.model

import com.google.gson.annotations.SerializedName

/**
 * AWS Backend API Gateway が返す位置情報の更新結果
 */
data class AwsUpdateLocationResult(
        @SerializedName("result")
        val result: Auth?,
        @SerializedName("location_status")
        val locationStatus: SwitchStatus?
) {

    companion object {

        /**
         * 新しいオブジェクトを生成する。
         *
         * @param result          API 呼び出し結果
         * @param locationStatus  位置情報の設定状態
         * @return [AwsUpdateLocationResult]
         */
        @JvmStatic
        fun newResult(result: Auth, locationStatus: SwitchStatus): AwsUpdateLocationResult {
            return AwsUpdateLocationResult(result, locationStatus)
        }

    }

}
