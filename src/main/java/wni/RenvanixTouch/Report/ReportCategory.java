/*
 * Immutable report category whose send and view icon URLs are fixed at construction by appending
 * the code, so code "3" yields a file named category_3.png under each path.
 */
package wni.RenvanixTouch.Report;

public class ReportCategory {
    public final String code;
    public final String iconUrl;
    public final String iconViewUrl;
    public final String name;

    public ReportCategory(String code, String name) {
        this.code = code;
        this.iconUrl = "http://forecast.example/smart/repo_category_icon/send/android/category_" + this.code + ".png";
        this.iconViewUrl = "http://forecast.example/smart/repo_category_icon/view/android/category_" + this.code + ".png";
        this.name = name;
    }
}
