package com.telmevo.xxt.exam.parse;

import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.telmevo.xxt.exam.dto.QuestionBankDto;
import com.telmevo.xxt.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

/**
 * Loads questions from the first sheet of an .xls file. Call setHandler and setDBUtils first, or
 * parseExcel throws NullPointerException.
 */
public class ParseQuestionBank {

	/**
	 * Never cleared, so rows from every parseExcel call on this instance add up and are all saved
	 * together.
	 */
	private List<QuestionBankDto> questionDtos = new ArrayList<QuestionBankDto>();

	private Handler handler;
	/**
	 * Any other extension, or a path without one, counts as type 0.
	 */
	private static String[] VIDEO_EXTS = {"avi","mp4","wmv","mpeg","m4v","3gp","3gpp","3g2","3gpp2","asf","mpg","mov"};
	
	private int deType = 0;
	
	private DbUtils dbUtils;
	
	public void setHandler(Handler handler){
		this.handler = handler;
	}
	
	public void setType(int type){
		this.deType = type;
	}
	
	public void setDBUtils(DbUtils dbUtils){
		this.dbUtils = dbUtils;
	}
	
	public void parseExcel(String filePath) throws BiffException, IOException, DbException{
		Logger.i("start parse... filePath: "+filePath);
		/**
		 * create a workbook from the excel file
		 */
		Workbook workbook = Workbook.getWorkbook(new File(filePath));
		
		//by default get the first sheet
		Sheet sheet = workbook.getSheet(0);
		Logger.i("sheet: "+sheet);
		
		/**
		 * get the total column num of sheet
		 */
		int columnCount = sheet.getColumns();
		Logger.i("columnCount: "+columnCount);
		
		/**
		 * get the total row num of sheet
		 */
		int rowCount = sheet.getRows();
		Logger.i("rowCount: "+rowCount);
		
		/**
		 * 向handler发送消息说，有了多少条数据
		 */
		Message msg = Message.obtain();
		msg.obj = rowCount;
		// The total includes the header row; progress later climbs to this same value.
		msg.what = 3145729;
		handler.sendMessage(msg);
		
		//lines loop read content
		for(int row = 0;row < rowCount;row++){
			QuestionBankDto dto = new QuestionBankDto();
		    //first row means title,skip
			if( row == 0) continue;
		    //column loop read content
			for(int column = 0;column < columnCount;column++){
				//get the cell
				Cell cell = sheet.getCell(column, row);
				// Column meaning is fixed by index; columns past 10 are ignored and missing ones
				// leave their fields unset.
				switch(column){
				case 0:
					{
						dto.setqId(cell.getContents());
					}break;
				case 1:
					{
						dto.setChapter(cell.getContents());
					}break;
				case 2:
					{
						dto.setText(cell.getContents());
					}break;
				case 3:
					{
						dto.setItemA(cell.getContents());
					}break;
				case 4:
					{
						dto.setItemB(cell.getContents());
					}break;
				case 5:
					{
						dto.setItemC(cell.getContents());
					}break;
				case 6:
					{
						dto.setItemD(cell.getContents());
					}break;
				case 7:
					{
						dto.setCorrectAnswer(cell.getContents());
					}break;
				case 8:
					{
						dto.setFilePath(cell.getContents());
					}break;
				case 9:
					{
						//get ext and save where it's image jpg,png or video mp4,wmv
						String filePathString = cell.getContents();
						int position = filePathString.lastIndexOf('.');
						// Without a dot, lastIndexOf gives -1 and the whole text becomes ext.
						// Example: "q12.MP4" gives "MP4", which matches case-insensitively, so
						// type 1.
						String ext = filePathString.substring(position+1, filePathString.length());
						
						//make sure file where image (0) or video (1)
						int type = 0;
						if( matchExts(ext, VIDEO_EXTS)){
							type = 1;
						}
						
						dto.setFileType(type);
					}break;
				case 10:
					{
						dto.setAnalysis(cell.getContents());
				}
				default:break;
				}
			}
			
			//发送消息给handler更新进度
			Message msg2 = Message.obtain();
			// Example: rowCount 11 gives progress 2 through 11 and ten saved questions.
			msg2.obj = row +1	 ;
			msg2.what = 3145730;
			handler.sendMessage(msg2);
			
			dto.setDeType(deType);
			questionDtos.add(dto);
		}
		
		//insert content to database table
		try {
			// A save failure is printed and passed on to the caller; no finish message follows.
			dbUtils.saveBindingIdAll(questionDtos);
		} catch (DbException e) {
			e.printStackTrace();
			workbook.close();
			throw e;
		}
		
		//save over
		workbook.close();
		
		handler.sendEmptyMessage(3145731);
	}
	
	//make sure where image or video
	private boolean matchExts(String ext, String[] types){
		boolean matched = false;
		
		for(String type:types){
			if( type.equalsIgnoreCase(ext)){
				matched = true;
				break;
			}
		}
		
		return matched;
	}
}
