/*
 * Robolectric tests that read the app's bundled recipe and essay data through XMLOperating and
 * check the exact values and key names each call returns. They pin the row maps' keys, the order
 * of fields in the single-item lists, the empty results for an unknown category, and the drawable
 * ids that GetResId and GetDrawableIDFormName give.
 */
package cn.lornerix.BLL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.lornerix.activity.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.Pandamen.UniversallyBLL.GetResourcesBLL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XMLOperatingTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final XMLOperating xml = new XMLOperating();

	@Test
	public void readsRecipeRowsAndOneRecipeInDocumentedOrder() {
		ArrayList<Map<String, Object>> rows = xml.ReadCookArray(context, "cook.xml");
		assertEquals(2, rows.size());
		assertEquals("红枣银耳羹", rows.get(0).get("TextView01"));
		assertEquals("口味:甜", rows.get(0).get("TextView02"));
		assertEquals(R.drawable.icon, rows.get(0).get("ImageView01"));

		// The eleven strings come back in a fixed order ending with the drawable name, so the
		// expected list pins what each index holds.
		assertEquals(Arrays.asList("木瓜炖牛奶", "木瓜1个，牛奶250毫升", "红枣3颗",
				"木瓜去籽切块，与牛奶、红枣隔水炖二十分钟，加冰糖调味。", "牛奶不要大火煮沸。", "润肤养颜。",
				"富含维生素C和钙。", "冰糖15克", "香甜", "1人份", "tipicon"),
				xml.GetFoodNameAndInfoAndEfoodList(1, context, "cook.xml"));
	}

	@Test
	public void readsEssayRowsAndOneEssay() {
		ArrayList<Map<String, Object>> rows = xml.GetEssayArray(context, "shoushenmeirong");
		assertEquals(2, rows.size());
		assertEquals("早餐吃对，一天不发胖", rows.get(0).get("tvListTitle"));
		assertEquals(R.drawable.icon, rows.get(0).get("ivTitleImage"));
		assertEquals(R.drawable.icon, rows.get(0).get("ivListImage"));
		// The second essay's list image differs from the first, so images are picked per row, not
		// shared.
		assertEquals(R.drawable.ic_launcher, rows.get(1).get("ivListImage"));

		assertEquals(Arrays.asList("睡前十分钟的拉伸", "0", "lashen.html", "几个简单的拉伸动作，放松一天的紧绷，也帮助入睡。"),
				xml.GetEssayInfo(context, "shoushenmeirong", 1));
	}

	@Test
	public void aCategoryWithoutEssaysGivesNothing() {
		assertTrue(xml.GetEssayArray(context, "nosuchcategory").isEmpty());
		// An unknown category still yields four slots, each null, rather than an empty list.
		assertEquals(Arrays.asList(null, null, null, null), xml.GetEssayInfo(context, "nosuchcategory", 0));
	}

	@Test
	public void tipsAndIcons() throws Exception {
		List<String> tips = new BufferedReader(new InputStreamReader(context.getAssets().open("showtip.txt"), "UTF-8"))
				.lines().collect(Collectors.toList());
		// Only asserts that the tip is one of the file's lines, so any line may be chosen.
		assertTrue(tips.contains(XMLOperating.getShowTip(context)));

		assertEquals(R.drawable.ic_launcher, xml.GetResId(0));
		assertEquals(R.drawable.icon, xml.GetResId(1));
		assertEquals(R.drawable.tipicon, GetResourcesBLL.GetDrawableIDFormName(context, "tipicon"));
		// A name with no drawable gives 0, not an exception.
		assertEquals(0, GetResourcesBLL.GetDrawableIDFormName(context, "rating_5"));
	}
}
