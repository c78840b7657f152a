/*
 * Checks three pages that load no server data: the sign rules with their two rows, the exchange
 * records with their empty text and back button, and the coin rules with seven questions and a
 * footer row. Texts are read from each page's views through AppHost.texts.
 */
package com.midanor.publictransport.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.midanor.publictransport.R;
import com.midanor.publictransport.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CarbonRulePagesTest {

    @Test
    public void signRulePageListsItsTwoRules() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarbonSignRuleActivity.class);
        CarbonSignRuleActivity page = Robolectric.buildActivity(CarbonSignRuleActivity.class, intent).setup().get();
        // The short idle lets the list lay out its rows, so their texts are among those collected.
        AppHost.idleFor(100);
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.recy_rule)).getAdapter().getItemCount());
        List<String> texts = AppHost.texts(page);
        assertTrue(texts.contains("签到规则"));
        assertTrue(texts.contains("每日签到，赢碳币"));
        assertTrue(texts.contains("每日签到即可赚取5碳币。"));
    }

    @Test
    public void exchangePageOpensAndGoesBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarbonExchangeActivity.class);
        CarbonExchangeActivity page = Robolectric.buildActivity(CarbonExchangeActivity.class, intent).setup().get();
        assertEquals("兑换记录", ((TextView) page.findViewById(R.id.tv_headerTitle)).getText().toString());
        assertTrue(AppHost.texts(page).contains("暂无兑换记录"));
        page.findViewById(R.id.iv_back).performClick();
        // The back button finishes the page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void carbonRulePageListsItsSevenQuestionsAndTheFooter() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarbonRuleActivity.class);
        CarbonRuleActivity page = Robolectric.buildActivity(CarbonRuleActivity.class, intent).setup().get();
        AppHost.idleFor(100);
        RecyclerView list = page.findViewById(R.id.recy_rule);
        // seven rows and the footer row
        assertEquals(8, list.getAdapter().getItemCount());
        List<String> texts = AppHost.texts(page);
        assertTrue(texts.contains("碳币规则"));
        assertTrue(texts.contains("什么是碳币？"));
        assertTrue(texts.contains("碳币是在示例出行APP内部循环流通的虚拟货币。"));
    }
}
