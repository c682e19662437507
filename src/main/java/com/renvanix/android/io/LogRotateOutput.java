/*
 * Collects timestamped log lines in a shared StringBuffer and flushes them to one file. An ERROR
 * message flushes at once by appending, without trimming the file. Any other message schedules
 * this object on a Handler to flush 30 seconds later, and that delayed flush can trim the file
 * first. accept and run are synchronized because both change the buffer and the scheduled flag.
 */
package com.renvanix.android.io;

import android.os.Handler;

import com.renvanix.io.TraceableInputStream;
import com.renvanix.model.LogLevel;
import com.renvanix.model.LogMessage;
import com.renvanix.util.Closeables;
import com.renvanix.util.Dates;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * ログをファイルに出力し、最大サイズを超えた場合は古いログを削除するログ出力先です。
 * <p>
 * ERRORレベル以外のログは書き込みを遅延させてまとめて書き込みます。
 */
public class LogRotateOutput implements Consumer<LogMessage>, Runnable {

	/*
	 * Constant
	 */

	/**
	 * ログ書き込みの遅延時間
	 */
	private static final long LOG_WRITE_DELAY_MS = TimeUnit.SECONDS.toMillis(30L);

	/*
	 * Field
	 */

	private final File mLogFile;
	private final int mMaxLogSize;
	/**
	 * The no-argument Handler binds to the Looper of the thread that calls the constructor. The
	 * delayed flush runs on that thread.
	 */
	private final Handler mDelayHandler;
	private final StringBuffer mStringBuffer;
	/**
	 * Stays true from postDelayed until run, so at most one delayed flush is pending at a time.
	 */
	private boolean mLogWriteScheduled = false;

	/*
	 * Constructor
	 */

	/**
	 * @param logFile    出力先のログファイル
	 * @param maxLogSize 最大ログファイルサイズ
	 */
	public LogRotateOutput(File logFile, int maxLogSize) {
		this.mLogFile = logFile;
		this.mMaxLogSize = maxLogSize;
		this.mDelayHandler = new Handler();
		this.mStringBuffer = new StringBuffer();
		this.mLogWriteScheduled = false;
		// 出力先ディレクトリの作成
		final File logDir = this.mLogFile.getParentFile();
		if (logDir != null && !logDir.isDirectory()) {
			logDir.mkdirs();
		}
	}

	/*
	 * Private
	 */

	/**
	 * バッファの文字列の書き込みを行う。
	 *
	 * @param async ログファイルが最大サイズを超えている場合にローテーションを行うかどうか
	 */
	private void write(boolean async) {
		// The buffer is empty, for example, when an ERROR message flushed it before the delayed
		// run fired.
		if (this.mStringBuffer.length() == 0) {
			// バッファ無しなら何もしない
			return;
		}

		final String writeString = this.mStringBuffer.toString();
		this.mStringBuffer.delete(0, this.mStringBuffer.length());
		final long fileLength = this.mLogFile.length();
		String rotateLog = null;
		// Trimming happens only on the delayed path, so appends made for ERROR messages can grow
		// the file past the limit.
		if (this.mMaxLogSize < fileLength && async) {
			// ログファイルが最大サイズを超えており、ローテーションを行う場合は後半のログを取得する
			final StringBuilder stringBuilder = new StringBuilder();
			// For example, max 1000 and file 1500 give 1500 - 1000 + 500 = 1000 bytes to skip,
			// which keeps about the last 500 bytes.
			final long headersLength = fileLength - this.mMaxLogSize + (this.mMaxLogSize / 2);
			TraceableInputStream traceableInputStream = null;
			BufferedReader bufferedReader = null;
			try {
				traceableInputStream = new TraceableInputStream(new FileInputStream(this.mLogFile));
				bufferedReader = new BufferedReader(new InputStreamReader(traceableInputStream));
				long skippedLength = 0;
				String skipped;
				// Whole lines are skipped, each counted as its byte length plus one for the
				// newline. The kept tail starts at the first line boundary at or after
				// headersLength.
				while (skippedLength < headersLength && (skipped = bufferedReader.readLine()) != null) {
					skippedLength += skipped.getBytes().length + 1;
				}
				String message;
				while ((message = bufferedReader.readLine()) != null) {
					stringBuilder.append(message).append("\n");
				}
			} catch (IOException e) {
				// 読み込みに失敗した場合は読み取れた分だけを残す
			} finally {
				Closeables.close(bufferedReader);
				Closeables.close(traceableInputStream);
			}
			rotateLog = stringBuilder.toString();
			stringBuilder.setLength(0);
		}

		FileOutputStream fileOutputStream = null;
		BufferedWriter bufferedWriter = null;
		try {
			// When trimming, the file is overwritten with the kept tail and then the new text.
			// Otherwise the new text is appended.
			fileOutputStream = new FileOutputStream(this.mLogFile, rotateLog == null);
			bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
			if (rotateLog != null) {
				bufferedWriter.write(rotateLog);
			}
			bufferedWriter.write(writeString);
		} catch (IOException e) {
			// 書き込みに失敗したログは破棄する
		} finally {
			Closeables.close(bufferedWriter);
			Closeables.close(fileOutputStream);
		}
	}

	/*
	 * Override Consumer
	 */
	@Override
	public synchronized void accept(LogMessage logMessage) {
		final ZonedDateTime now = Dates.inJst(ZonedDateTime.now());

		mStringBuffer.append(now.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME))
		             .append(" ")
		             .append(logMessage.toString())
		             .append("\n");

		if (logMessage.level == LogLevel.ERROR) {
			write(false);
		} else {
			if (mLogWriteScheduled) {
				return;
			}
			// run fires after LOG_WRITE_DELAY_MS. Messages that arrive meanwhile only add to the
			// buffer.
			mDelayHandler.postDelayed(this, LOG_WRITE_DELAY_MS);
			mLogWriteScheduled = true;
		}
	}

	/*
	 * Override Runnable
	 */
	@Override
	public synchronized void run() {
		write(true);
		// The flag is cleared only after the write, so messages logged during the write join this
		// flush or schedule the next one.
		mLogWriteScheduled = false;
	}
}
