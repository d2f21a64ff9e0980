/*
 * Reads XML and text files packaged in the app's assets and turns them into list rows and detail
 * records for the screens. GetDocument opens an asset path and parses it with dom4j's SAXReader,
 * returning null if reading or parsing fails. ReadCookArray and GetFoodNameAndInfoAndEfoodList
 * walk the Cook elements of a recipe file, while GetEssayArray and GetEssayInfo walk the essay
 * elements of html/<category>/essay.xml. Row maps are keyed by view ids, and detail results are
 * plain lists read by index. getShowTip picks one random line from showtip.txt.
 */
package cn.lornerix.BLL;

import android.content.Context;

import cn.lornerix.activity.R;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import net.Pandamen.UniversallyBLL.GetResourcesBLL;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 读取 XML方法的抽象
 */
public class XMLOperating{
	//图标获取
	private static final int [] fResId = 
	{
		R.drawable.ic_launcher,
		R.drawable.icon
		};
	/**
	 * Position must be 0 or 1, since fResId holds two entries; any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int GetResId(int Position)
	{
		return fResId[Position];
	}
	/**
	 * 获得文档内容 
	 * @param pContext
	 * @param pPath
	 * @return
	 */
	private Document GetDocument(Context pContext,String pPath)
	{
		try
		{
			InputStream nInputStream = pContext.getAssets().open(pPath);
			try
			{
				SAXReader saxReader=new SAXReader();
				// The finally block closes the stream before this parsed document is handed back.
				return saxReader.read(nInputStream);  
			} catch (DocumentException e)
			{
				
				System.out.println("GetDocument - DocumentException:"+e.getMessage());
			} finally
			{
				nInputStream.close();
			}
		} catch (IOException ioe)
		{
			
			System.out.println("GetDocument - IOException:"+ioe.getMessage());
		}
		// Reached only after one of the two catches. Callers get null and must handle it.
		return null;
	}
	/**
	 * 获取菜的详细信息返回一个 ArrayList
	 * @param pContext
	 * @param pPath
	 * @return
	 */
	public ArrayList<Map<String,Object>> ReadCookArray(Context pContext,String pPath)
	{
		ArrayList<Map<String,Object>> data =new ArrayList<Map<String,Object>>();
		// The file must exist and parse, since the document is dereferenced on the next line
		// without a null check.
		Document  document=GetDocument(pContext,pPath);
		 //获取根节点
		Element root=document.getRootElement();  
		//遍历Cook节点
		for(Iterator<Element> iterator = root.elementIterator("Cook");iterator.hasNext();)
		{
			Element CookElement = iterator.next();
			Map<String,Object> map=new HashMap<String,Object>();
			String nPicture = CookElement.elementText("picture");
			System.out.print(nPicture);
			// The picture text is a drawable name that is resolved to a resource id at runtime.
			map.put("ImageView01", GetResourcesBLL.GetDrawableIDFormName(pContext, nPicture));
			map.put("TextView01",CookElement.elementText("name"));
			// The taste is prefixed with a label, so a Taste of "spicy" shows as "口味:spicy".
			map.put("TextView02","口味:"+CookElement.elementText("Taste"));
			data.add(map);
		}
		return data;
	}
	/**
	 * 获得指定食谱的基本内容
	 * @param Position
	 * @return [Name][Ingredients][Accessories][Method][OperatingPoints][Effect][Nutrition][Seasoning][Taste][PeopleNumber][Picture]
	 */
	public ArrayList<Object> GetFoodNameAndInfoAndEfoodList(int Position,Context pContext,String pPath)
	{
		//默认初始化对象
		String nName =null;
		String nIngredients =null;
		String nAccessories =null;
		String nSeasoning =null;
		String nMethod =null;
		String nOperatingPoints =null;
		String nEffect =null;
		String nNutrition =null;
		String nTaste =null;
		String nPeopleNumber =null;
		String nPicture =null;
		ArrayList<Object> returnData=new ArrayList<Object>();
		Document  document=GetDocument(pContext,pPath);
		//获取根节点
		Element foodsElement =document.getRootElement();  
		// i counts Cook elements in document order. The element whose zero-based index equals
		// Position is copied, and the loop stops there. A negative or too-large Position leaves
		// every value null.
		int i=0;
		//遍历 Cook 节点
		for(Iterator<Element> iterator = foodsElement.elementIterator("Cook");iterator.hasNext();)
		{
			Element infoElement = iterator.next();
			if(Position==i)
			{
				nName =infoElement.elementText("name");
				nIngredients =infoElement.elementText("Ingredients");
				nAccessories =infoElement.elementText("Accessories");
				nSeasoning =infoElement.elementText("Seasoning");
				nMethod =infoElement.elementText("Method");
				nOperatingPoints =infoElement.elementText("OperatingPoints");
				nEffect =infoElement.elementText("Effect");
				nNutrition =infoElement.elementText("Nutrition");
				nTaste =infoElement.elementText("Taste");
				nPeopleNumber =infoElement.elementText("PeopleNumber");
				nPicture =infoElement.elementText("picture");
				break;
			}
			i++;
		}
		// The list always holds eleven entries, in the order of the @return tag rather than the
		// order read above. Seasoning is read fourth but stored at index 7.
		returnData.add(nName);
		returnData.add(nIngredients);
		returnData.add(nAccessories);
		returnData.add(nMethod);
		returnData.add(nOperatingPoints);
		returnData.add(nEffect);
		returnData.add(nNutrition);
		returnData.add(nSeasoning);
		returnData.add(nTaste);
		returnData.add(nPeopleNumber);
		returnData.add(nPicture);
		return returnData;
	}
	/**
	 * 读取分类下 essay.xml 中的文章列表
	 * 图片、阅读标记、名称
	 * @param pContext
	 * @param pCategory
	 * @return
	 */
	public ArrayList<Map<String,Object>> GetEssayArray(Context pContext,String pCategory)
	{
		
		ArrayList<Map<String,Object>> data =new ArrayList<Map<String,Object>>();
		try 
		{
			// A category of "food" gives "html/food/essay.xml".
			Document  document =GetDocument(pContext,"html/"+pCategory+"/essay.xml");
			Element root =document.getRootElement();
			//遍历 essay 节点
			for(Iterator<Element> iterator = root.elementIterator("essay");iterator.hasNext();)
			{
				Element nElement = iterator.next();
				Map<String,Object> map=new HashMap<String,Object>();
				//菜的显示图片
				map.put("ivTitleImage",GetResourcesBLL.GetDrawableIDFormName(pContext, nElement.elementText("picture")));
				// A read flag of "1" selects fResId[1], and any other text selects fResId[0]. A
				// missing read child makes equals throw, which jumps to the catch with the rows
				// built so far.
				map.put("ivListImage", nElement.elementText("read").equals("1")?fResId[1]:fResId[0]);
				map.put( "tvListTitle",nElement.elementText("name"));
				map.put( "TextView02","" );
				// Math.round(5f) is 5, so every row asks for the drawable named "rating_5".
				map.put("ivRating", GetResourcesBLL.GetDrawableIDFormName(pContext,"rating_"+Math.round(5f)));
				data.add(map);
			}
			return data;
		} 
		catch (Exception e)
		{
			System.out.println("GetEssayArray - Exception:"+e.getMessage());
		}
			 // After an exception, the rows added before the failure are returned.
			 return data;
	}
	/**
	 * Returns four entries by index: name, read, htmlName and Summary. All four stay null when
	 * position matches no essay element or the file cannot be read.
	 */
	public ArrayList<Object> GetEssayInfo(Context pContext,String pCategory,int position)
	{
		//初始化对象
		String nName =null;
		String nRead =null;
		String nHtmlName =null;
		String nSummary =null;
		ArrayList<Object> returnData=new ArrayList<Object>();
		try
		{
			Document document =GetDocument(pContext,"html/"+pCategory+"/essay.xml");
			Element root =document.getRootElement();
			int i=0;
			//循环所有符合的节点
			for(Iterator<Element> iterator = root.elementIterator("essay");iterator.hasNext();)
			{
				Element infoElement = iterator.next();
				if(position==i)
				{
					nName =infoElement.elementText("name");
					nRead =infoElement.elementText("read");
					nHtmlName =infoElement.elementText("htmlName");
					nSummary =infoElement.elementText("Summary");
					break;
				}
				i++;
			}
		}
		catch(Exception e)
		{
			System.out.println("GetEssayInfo - Exception:"+e.getMessage());
		}
		returnData.add(nName);
		returnData.add(nRead);
		returnData.add(nHtmlName);
		returnData.add(nSummary);
		return returnData;
	}
	public static String getShowTip(Context pContext) throws FileNotFoundException{
		 
        String res = null;  
	    try{  
	      //从 assets 中的 showtip.txt 随机取一行
	    	 InputStreamReader inputReader = new InputStreamReader(pContext.getResources().getAssets().open("showtip.txt")); 
	         BufferedReader bufReader = new BufferedReader(inputReader);  
	         String line="";  
	         int lineIndex = 0;
	         // iRan lies in 0 to 79. If showtip.txt has 30 lines and iRan is 50, the loop runs out
	         // and null is returned.
	         int iRan = new Random(System.currentTimeMillis()).nextInt(80);
	         while((line = bufReader.readLine()) != null){
	        	 if (lineIndex == iRan)
	        	 {
	        		 res = line;
		        	 break;
	        	 }
	        	 lineIndex++;
	         }   
	         bufReader.close();
	       }catch(IOException e){return "因为爱过，所以慈悲；因为懂得，所以宽容。";}  
	       return res;  
    }   
}
