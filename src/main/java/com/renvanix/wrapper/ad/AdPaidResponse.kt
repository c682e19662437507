package com.renvanix.wrapper.ad

/**
 * AdPaidResponse は広告の支払いに関する情報を保持するクラス。
 *
 * このクラスは、広告表示による収益情報と広告ソースを識別するためのデータを提供する。
 *
 * @property valueMicros 広告の収益額をマイクロ単位で表したもの。（1,000,000で1単位）
 * @property currencyCode 通貨コード。
 * @property precision 収益額の精度を表す値。
 * @property latency 広告の読み込みにかかった所要時間。
 * @property adSourceName 広告ソースの名前。
 * @property adSourceId 広告ソースのID。
 * @property adSourceInstanceName 広告ソースのインスタンス名。
 * @property adSourceInstanceId 広告ソースのインスタンスID。
 */
class AdPaidResponse(
    val valueMicros: Long,                      //広告の収益額（マイクロ単位）
    val currencyCode: String,                   //通貨コード
    val precision: Int,                         //収益額の精度
    val latency: Long?,                         //広告ソースとの読み込みが行われた時間
    val adSourceName: String?,                  //広告ソースの名前
    val adSourceId: String?,                    //広告ソースのID
    val adSourceInstanceName: String?,          //広告ソースのインスタンス名
    val adSourceInstanceId: String?,            //広告ソースのインスタンスID
)
