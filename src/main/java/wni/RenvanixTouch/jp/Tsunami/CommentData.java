package wni.RenvanixTouch.jp.Tsunami;

/**
 * 津波情報のコメント1件（見出し、本文、表示ラベル）
 */
public class CommentData {
	private final String title;
	private final String body;
	private final String label;

	public CommentData(String title, String body, String label) {
		this.title = title;
		this.body = body;
		this.label = label;
	}

	public String getTitle() {
		return title;
	}

	public String getBody() {
		return body;
	}

	public String getLabel() {
		return label;
	}
}
