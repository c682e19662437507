/*
 * Holds one parsed tsunami report (date, publish flag, image path and a list of comments) and
 * answers by index what the comment selector and panel need.
 */
package wni.RenvanixTouch.jp.Tsunami;

import java.util.List;

class TsunamiInfoData
{
	private String date;
	private Boolean publish;
	private String imagePath;
	private final List<CommentData> commentData; 
	
	public TsunamiInfoData(String date, Boolean publish, String imagePath, List<CommentData> commentData){
		this.date = date;
		this.publish = publish;
		this.imagePath = imagePath;
		this.commentData = commentData;
	}
	
	/**
	 * コメントが存在するかチェック
	 * @return 存在すればtrue、なければfalse
	 */
	public Boolean commentExist()
	{
		// An empty title marks an entry with no comment. One non-empty title is enough to enable
		// the comment button.
		for(CommentData c: commentData){
			if(!c.getTitle().equals("")){
				return true;
			}
		}
		return false;
	}
	
	public String[] getLabels()
	{
		String[] items = new String[commentData.size()];
		// Labels keep list order, so label i matches getCommentTitle(i) and getCommentBody(i).
		for(int i=0;i<commentData.size();i++){
			items[i] = commentData.get(i).getLabel();
		}
		return items;
	}
	
	public String getCommentTitle(int idx)
	{
		return commentData.get(idx).getTitle();
	}
	
	public String getCommentBody(int idx)
	{
		return commentData.get(idx).getBody();
	}
	
	public String getDate()
	{
		return date;
	}
	
	public Boolean getPublish()
	{
		return publish;
	}
	
	public String getImagePath()
	{
		return imagePath;
	}
}
