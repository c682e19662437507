package wni.RenvanixTouch;

import android.app.Service;
import android.content.Intent;
import android.util.Log;

import java.util.concurrent.Future;

import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoAuthID;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoAuthIDDataLoader;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoListData;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoListDataLoader;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoMyProfile;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoMyProfileDataLoader;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoProfile;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoProfileDataLoader;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoQuestionAnswerData;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoQuestionAnswerDataLoader;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoQuestionData;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoQuestionDataLoader;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoRepoCommentData;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoRepoCommentDataLoader;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoRepoData;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoRepoDataLoader;
import wni.RenvanixTouch.jp.Guerrilla.GuerrillaRepoDataLoader;
import wni.RenvanixTouch.jp.Guerrilla.GuerrillaReportData;

/**
 * そらとものデータ取得サービス（WeatherDataService と同じ形）。
 * 各データは Binder 経由で Future として受け取る。
 */
public class SoratomoDataService extends Service {
	final SoratomoAuthIDDataLoader         authIDDataLoader         = new SoratomoAuthIDDataLoader();
	final SoratomoListDataLoader           listDataLoader           = new SoratomoListDataLoader();
	final SoratomoMyProfileDataLoader      myProfileDataLoader      = new SoratomoMyProfileDataLoader();
	final SoratomoProfileDataLoader        profileDataLoader        = new SoratomoProfileDataLoader();
	final SoratomoQuestionAnswerDataLoader questionAnswerDataLoader = new SoratomoQuestionAnswerDataLoader();
	final SoratomoQuestionDataLoader       questionDataLoader       = new SoratomoQuestionDataLoader();
	final SoratomoRepoCommentDataLoader    repoCommentDataLoader    = new SoratomoRepoCommentDataLoader();
	final SoratomoRepoDataLoader           repoDataLoader           = new SoratomoRepoDataLoader();

	final GuerrillaRepoDataLoader         guerrillaRepoDataLoader  = new GuerrillaRepoDataLoader();

	final Binder binder = new Binder();

	@Override
	public void onStart(Intent intent, int startId) {
		Log.e("Started", "SDS");
	}

	@Override
	public Binder onBind(Intent intent) {
		return binder;
	}

	public class Binder extends android.os.Binder {
		public Future<SoratomoAuthID> getAuthID() {
			return authIDDataLoader.getAuthID();
		}

		public Future<SoratomoListData> getListDataFor(String authid, int type) {
			return listDataLoader.getDataFor(authid, type);
		}

		public Future<SoratomoMyProfile> getMyProfileDataFor(String authid) {
			return myProfileDataLoader.getDataFor(authid);
		}

		public Future<SoratomoProfile> getProfileDataFor(int rid, String authid) {
			return profileDataLoader.getDataFor(rid, authid);
		}

		public Future<SoratomoQuestionAnswerData> getQuestionAnswerDataFor(int id) {
			return questionAnswerDataLoader.getDataFor(id);
		}

		public Future<SoratomoQuestionData> getQuestionDataFor(String id, int type) {
			return questionDataLoader.getDataFor(id, type);
		}

		public Future<SoratomoRepoCommentData> getRepoCommentDataFor(String id) {
			return repoCommentDataLoader.getDataFor(id);
		}

		public Future<SoratomoRepoData> getRepoDataFor(String id, int paramType) {
			return repoDataLoader.getDataFor(id, paramType);
		}

		public Future<GuerrillaReportData> getGuerrillaRepoDataFor(String id, String hexid) {
			return guerrillaRepoDataLoader.getDataFor(id, hexid);
		}
	}
}
