package wni.RenvanixTouch.Report;

/**
 * レポート送信画面。送信の流れは SendReportKr と同じ（カテゴリは intent の "category" で受け取る）。
 */
public class SendReport extends SendReportKr {
}
