/*
 * Shows a salary lookup screen for a region and a job type. The constructor inflates the layout
 * and binds its widgets. init() sets the defaults and starts two background web requests: a salary
 * analysis, which drives a group of horizontal bars and two bar charts, and a regional salary
 * ranking list. The region and job pickers open through the hosting Activity's
 * startActivityForResult. The host must pass their results back through setResultFromMain, and the
 * search button then reloads both requests with the IDs stored there. The share button builds its
 * text from the summary strings that the last analysis left in the title fields.
 */
package com.zendaza.androidproject51rc.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.JobTypeSelectActivity;
import com.zendaza.androidproject51rc.activity.RegionSelectActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.dao.Dictionary;
import com.zendaza.androidproject51rc.bean.SalaryAnalysis;
import com.zendaza.androidproject51rc.bean.SiteInfo;
import com.zendaza.androidproject51rc.dao.DictionaryManager;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;
import com.zendaza.androidproject51rc.widget.ScrollerContainer;

import java.util.ArrayList;
import java.util.Calendar;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

///
/// 找工资界面UI
///
public class MainSalaryLayout extends FrameLayout {
	// UI位移监听
	private ScrollerContainer.OnSlideListener mOnSlideListener;

	/**
	 * Used for resources, dialogs and dictionary lookups; the click handler casts it to Activity
	 * to start the pickers, so it must be an Activity.
	 */
	private Context context;
	// 主要界面控件
	private LinearLayout ll_main_salary;
	// 介绍界面控件
	private TextView tv_mainsalary_timenotice, tv_mainsalary_site,
			tv_mainsalary_job, tv_mainsalary_salaryall;
	private TextView tv_mainsalary_salaryarea, tv_mainsalary_salaryorder;
	private RelativeLayout rl_mainsalary_site, rl_mainsalary_job;
	private Button btn_mainsalary_search;
	private LinearLayout ll_mainsalary_salaryorder;

	/**
	 * Hidden in bindWidgets and made visible only once a non-null analysis result arrives.
	 */
	private LinearLayout ll_mainsalary_main;// 横向以及所有排行界面

	// 其它数据
	private String jobTypeID; // 当前选择的职位分类ID
	/**
	 * Its first two characters are used as the parent region ID, so it must be at least two
	 * characters long.
	 */
	private String regionID; // 当前选择的地区ID
	private SalaryAnalysis salaryAnalysis; // 当前薪酬分析数据
	/**
	 * Request codes that the host Activity must pass back, with the picked ID, to
	 * setResultFromMain.
	 */
	public static final int RESULT_SALARY_REGION = 21; // 回调-地区（单选,可多级）
	public static final int RESULT_SALARY_JOBTYPE = 22; // 回调-职位分类（单选）
	/**
	 * strTitle1 to strTiltle3 hold the "title:value" lines written by loadHorizontalBarUi and read
	 * by the share listener.
	 */
	private String strTitle1;
	private String strTitle2;
	private String strTiltle3;

	/**
	 * Created lazily on the first analysis request and reused for every later one.
	 */
	private LoadingProgressDialog lpd = null;

	private GraphicalView graphicalView; // 用于显示柱状图的容器

	///
	/// 构造函数
	///
	public MainSalaryLayout(Context _context) {
		// drawViews must run before bindWidgets, because findViewById only finds widgets after the
		// inflated layout has been added as a child.
		super(_context);
		context = _context;
		// 初始化界面
		drawViews();
		bindWidgets();
	}

	///
	/// 初始化
	///
	public void init() {
		// 设置默认值
		jobTypeID = "0";
		// The default region is the site's own ID from resources; the job type defaults to all.
		regionID = context.getString(R.string.website_id);
		tv_mainsalary_job.setText("所有职位");
		DictionaryManager dm = new DictionaryManager(context);
		// Each lookup opens a DictionaryManager and closes it right after, the same pattern used
		// throughout this class.
		tv_mainsalary_site.setText(dm.GetRegionByID(regionID).getRegionName());
        dm.closeConnect();

		// The two requests run independently and may finish in either order; each reads regionID
		// when its background step runs.
		getSalaryAnalysisData();
		getSalaryOrderData();

	}

	///
	/// 提取薪酬排行数据
	///
	private void getSalaryOrderData() {
		// Unlike the analysis request, the ranking request shows no loading dialog.
		new AsyncTask<Void, Void, ArrayList<Dictionary>>() {
			@Override
			protected ArrayList<Dictionary> doInBackground(Void... params) {
				WebService ws = new WebService();
				return ws.GetSalaryRankByRegionID(regionID);
			}

			@Override
            protected void onPostExecute(ArrayList<Dictionary> result) {
                super.onPostExecute(result);
                // onPostExecute runs on the UI thread, so the rows can be built here directly.
                loadUiBySalaryRank(result);
            }

		}.execute();

	}

	/**
	 * Rebuilds the ranking list from scratch, one inflated row per entry, in the order the service
	 * returned them.
	 */
	private void loadUiBySalaryRank(ArrayList<Dictionary> result) {
		ll_mainsalary_salaryorder.removeAllViews();
		for(int i=0;i<result.size();i++){
			Dictionary salaryRank=result.get(i);
			RelativeLayout rl_mainsalary_rank=(RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.items_mainsalary_rank,null);
			TextView tv_items_mainsalary_num=(TextView)rl_mainsalary_rank.findViewById(R.id.tv_items_mainsalary_num);
			TextView tv_items_mainsalary_region=(TextView)rl_mainsalary_rank.findViewById(R.id.tv_items_mainsalary_region);
			TextView tv_items_mainsalary_salary=(TextView)rl_mainsalary_rank.findViewById(R.id.tv_items_mainsalary_salary);

            DictionaryManager dm = new DictionaryManager(context);

			// Rank numbers are 1-based; for example, the fifth entry shows "5" on the gray circle.
			tv_items_mainsalary_num.setText((i+1)+"");
			// If the region lookup or the description throws, the row keeps whatever text the
			// inflated layout had and the loop goes on.
			try
			{
				tv_items_mainsalary_region.setText(dm.GetRegionByID(salaryRank.getID()).getRegionName());
				tv_items_mainsalary_salary.setText("￥"+salaryRank.getDescription());
			}
			catch(Exception ex){}

			// Only the first three ranks get a colored circle (red, green, blue); every later rank
			// is gray.
			switch(i+1)
			{
				case 1:
					tv_items_mainsalary_num.setBackgroundResource(R.drawable.bg_circle_red);
					break;
				case 2:
					tv_items_mainsalary_num.setBackgroundResource(R.drawable.bg_circle_green);
					break;
				case 3:
					tv_items_mainsalary_num.setBackgroundResource(R.drawable.bg_circle_blue);
					break;
				default:
					tv_items_mainsalary_num.setBackgroundResource(R.drawable.bg_circle_gray);
					break;
			}

            dm.closeConnect();
			ll_mainsalary_salaryorder.addView(rl_mainsalary_rank);
		}

        DictionaryManager dm = new DictionaryManager(context);
		// The heading names the parent region, taken from the first two characters of regionID.
		tv_mainsalary_salaryorder.setText(dm.GetRegionByID(regionID.substring(0,2)).getRegionName()+"地区薪酬排行");
        dm.closeConnect();
	}

	///
	/// 提取数据
	///
	private void getSalaryAnalysisData() {

		// Shows a non-cancelable dialog while the analysis loads and dismisses it in onPostExecute
		// before checking the result.
		new AsyncTask<Void, Void, SalaryAnalysis>() {
			@Override
			protected SalaryAnalysis doInBackground(Void... params) {
				WebService ws = new WebService();
				return ws.GetSalaryAnalysis(regionID, jobTypeID);
			}

			@Override
			protected void onPreExecute() {
				// 显示正在加载的窗口
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(context);
				}
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
            protected void onPostExecute(SalaryAnalysis result) {
                lpd.dismiss();
                super.onPostExecute(result);
                // On a null result only a toast is shown; the charts and the main panel keep their
                // previous state.
                if (result == null) {
                    Toast toast = Toast.makeText(context, "该搜索条件下没有查询到相关数据，请换个条件继续查询！", Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                } else {
                    ll_mainsalary_main.setVisibility(View.VISIBLE);
                    // Stored in the field first, because analysisSalary and its helpers read
                    // salaryAnalysis and do not take it as a parameter.
                    salaryAnalysis = result;
                    analysisSalary();
                }
            }
		}.execute();
	}

	///
	/// 分析数据
	///
	private void analysisSalary() {
		// 清空所有临时数据
		strTitle1 = "";
		// The lines are reset so that a two-bar result does not keep an older third line for
		// sharing.
		strTitle2 = "";
		strTiltle3 = "";

		loadHorizontalBar();
		loadNormalBar();
	}

	///
	/// 生成横向柱状图的标题和数值，调用loadHorizontalBarUi显示
	///
	private void loadHorizontalBar(){
        // Builds the bar titles and values from the analysis and the dictionary, then passes them
        // to loadHorizontalBarUi.
        DictionaryManager dm = new DictionaryManager(context);
		// 根据条件生成名称
		String title_part = "职工";
		// With a specific job type, its description replaces the generic worker label in every
		// title.
		if (!jobTypeID.equals("0"))// 如果不等于0则，去获取职位分类名称
		{
			title_part = dm.GetJobTypeByID(jobTypeID).getDescription();
		}
		// 生成各个柱图显示的数据
		String[] titles;
		double[] values;
		// A non-zero getParent2 gives three bars (region avg, parent region parent1, nationwide
		// parent2); otherwise two bars, with parent1 shown under the nationwide title.
		if (salaryAnalysis.getParent2()!=0) //如果全国平均工资不等于0，则使用
		{
			titles = new String[] {
					dm.GetRegionByID(regionID).getRegionName()
							+ title_part + "平均月薪",
					dm.GetRegionByID(regionID.substring(0, 2))
							.getRegionName()
							+ title_part + "平均月薪",
					"全国" + title_part + "平均月薪" };
			values = new double[]{salaryAnalysis.getAvgSalary(),salaryAnalysis.getParent1(),salaryAnalysis.getParent2()};;
		}
		else
		{
			titles = new String[] {
					dm.GetRegionByID(regionID).getRegionName()
							+ title_part + "平均月薪",
					"全国" + title_part + "平均月薪" };
			values =new double[]{salaryAnalysis.getAvgSalary(),salaryAnalysis.getParent1()};
		}

        dm.closeConnect();
		// 加载图表
		loadHorizontalBarUi(titles, values);
	}

	///
	/// 绘制横向柱状图-->自动根据数据的总值生成样式数据，并显示数据界面
	///
	private void loadHorizontalBarUi(String[] titles, double[] values) {
		// 设置标题
		tv_mainsalary_salaryall.setText(titles[0] + "为：" + (int) values[0]
				+ "元");

		TextView tv_mainsalary_salarytitle1, tv_mainsalary_salarytitle2, tv_mainsalary_salarytitle3;
		View view_mainsalary_salary1, view_mainsalary_salary2, view_mainsalary_salary3;
		TextView tv_mainsalary_salary1, tv_mainsalary_salary2, tv_mainsalary_salary3;

		tv_mainsalary_salarytitle1= (TextView) findViewById(R.id.tv_mainsalary_salarytitle1);
		tv_mainsalary_salarytitle2 = (TextView) findViewById(R.id.tv_mainsalary_salarytitle2);
		tv_mainsalary_salarytitle3 = (TextView) findViewById(R.id.tv_mainsalary_salarytitle3);
		view_mainsalary_salary1 = findViewById(R.id.view_mainsalary_salary1);
		view_mainsalary_salary2 = findViewById(R.id.view_mainsalary_salary2);
		view_mainsalary_salary3 = findViewById(R.id.view_mainsalary_salary3);
		tv_mainsalary_salary1 = (TextView) findViewById(R.id.tv_mainsalary_salary1);
		tv_mainsalary_salary2 = (TextView) findViewById(R.id.tv_mainsalary_salary2);
		tv_mainsalary_salary3 = (TextView) findViewById(R.id.tv_mainsalary_salary3);
		// A two-title result hides the third bar row; three titles show it again after an earlier
		// hide.
		if (titles.length == 2) {
			findViewById(R.id.rl_mainsalary_salary3).setVisibility(View.GONE);
		} else {
			findViewById(R.id.rl_mainsalary_salary3).setVisibility(
					View.VISIBLE);
		}

		String strValue;
		String[] strValues=new String[values.length];
		double bar_length;
		double barLength[]=new double[values.length];
		int i=0;
		// Values above 10000 are capped in place, which also changes the caller's array, and get a
		// "＞" prefix instead of "￥". Bar length is the screen width minus 70dp, scaled by
		// value/10000. For example, on a 1080px screen where dip2px gives 210px, 5000 becomes
		// 435px and 12000 becomes the full 870px.
		for (i=0;i<values.length;i++)
		{
			strValue="￥";
			if (values[i] > 10000)
			{
				values[i] = 10000; //强制最大值为10000
				strValue="＞";
			}
			strValues[i]= strValue + (int) values[i];
			bar_length = values[i];
			//按屏幕宽度换算为实际像素长度
			barLength[i]=(((double) Common
					.getScreenWidth(context) - Common.dip2px(
					context, 70))
					* bar_length / (double) 10000);

		}
		// 标题配置，数值配置，数值长度配置

		//排行数据1
		
		tv_mainsalary_salarytitle1.setText(titles[0]);
		strTitle1=titles[0] + ":" + strValues[0];
		tv_mainsalary_salary1.setText(strValues[0]);
		RelativeLayout.LayoutParams params1=(RelativeLayout.LayoutParams) view_mainsalary_salary1.getLayoutParams();
		params1.width=(int)barLength[0];

		///
		// 排行数据2
		//
		tv_mainsalary_salarytitle2.setText(titles[1]);
		// These summary lines are what the share button sends, so they must match what is
		// displayed.
		strTitle2=titles[1] + ":" + strValues[1];
		tv_mainsalary_salary2.setText(strValues[1]);
		RelativeLayout.LayoutParams params2=(RelativeLayout.LayoutParams) view_mainsalary_salary2.getLayoutParams();
        params2.width=(int)barLength[1];
        view_mainsalary_salary2.setLayoutParams(params2);
		
		// 如果有第三组数据
		if (titles.length == 3) {
			strTiltle3=titles[2] + ":" + strValues[2];
			tv_mainsalary_salarytitle3.setText(titles[2]);
			tv_mainsalary_salary3.setText(strValues[2]);
			RelativeLayout.LayoutParams params3=(RelativeLayout.LayoutParams) view_mainsalary_salary3.getLayoutParams();
	        params3.width=(int)barLength[2];
	        view_mainsalary_salary3.setLayoutParams(params3);

		}


	}

	///
	/// 生成柱状图的描绘器
	///
	public XYMultipleSeriesRenderer getBarRenderer(String[] titles,
			int barColor, String YTitle) {
		float scale = (float) Common.getScreenWidth(this.context) / 1080;
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer(); // 获取图表标识符
		SimpleSeriesRenderer r = new SimpleSeriesRenderer(); // 定义线条
		r.setColor(barColor); // 设置线涂颜色
		renderer.addSeriesRenderer(r); // 为线涂添加描绘器
		renderer.setZoomEnabled(false); // 不启用缩放功能
		renderer.setXAxisMin(0);
		// X runs from 0 to 6 while the five bars sit at 1 to 5, leaving half-space margins on both
		// sides.
		renderer.setXAxisMax(6); // X轴最大值
		// Zero numeric X labels, so only the text labels added below appear.
		renderer.setXLabels(0);
		renderer.setYAxisMin(0);// Y轴最小值
		// The Y maximum is above the 10000 cap, so capped bars stay clear of the top edge.
		renderer.setYAxisMax(12000);// Y轴最大值
		renderer.setYLabels(6);
		renderer.setBarWidth(50 * scale);
		if (scale < 0.6) {// 设置文字大小
			renderer.setAxisTitleTextSize(12);// 标题
			renderer.setChartValuesTextSize(12);// 显示所有文字的尺寸
			renderer.setLabelsTextSize(12); // 标签
		} else {
			renderer.setAxisTitleTextSize((int) (20 * scale));// 标题
			renderer.setChartValuesTextSize((int) (20 * scale));// 显示所有文字的尺寸
			renderer.setLabelsTextSize((int) (20 * scale)); // 标签
		}
		renderer.setShowGrid(true); // 设置网格
		renderer.setMarginsColor(Color.WHITE);
		renderer.setLabelsColor(Color.BLACK);
		renderer.setXLabelsColor(Color.BLACK);
		renderer.setYLabelsColor(0, Color.BLACK);
		renderer.setYLabelsAlign(Paint.Align.LEFT);
		renderer.setDisplayChartValues(true); // 显示在图表上的每个点的值
		renderer.setBarSpacing(1.0f); // 設置每條柱子之间的空隙
		renderer.setShowLegend(false); // 不显示图例
		renderer.setYTitle(YTitle);
		renderer.setPanEnabled(false, false); // 设置不可移动

		// X轴的值
		int i = 1;
		// Label positions 1 to n must match the x values used in getBarDataset.
		for (i = 1; i <= titles.length; i++) {
			renderer.addXTextLabel(i, titles[i - 1]);
		}
		return renderer;
	}

	///
	/// 绘制柱图 -> 传入点数和点数值
	///
	private XYMultipleSeriesDataset getBarDataset(String[] titles,
			double[] values) {
		// 创建数据序列（这是一个XYSeries，渲染时可以设置）
		XYMultipleSeriesDataset _dataset = new XYMultipleSeriesDataset();
		XYSeries series = new XYSeries(titles[0]);
		int i = 1;
		for (i = 1; i <= values.length; i++) {
			double double_tmp = values[i - 1];
			// 标准化
			if (values[i - 1] > 10000) {
				double_tmp = 10000;
			}
			series.add(i, double_tmp);
		}
		// 把这个序列加入到Dataset中

		_dataset.addSeries(series);
		return _dataset;
	}

	///
	/// 绘制柱状图
	///
	@SuppressLint("SimpleDateFormat")
	private void loadNormalBar() {
		// ********绘制工龄图表*********

		// 首先生成X轴-长度是5个点
		String[] titles1 = new String[] { "10年以上", "6-10年", "3-5年", "1-2年",
				"应届毕业生" };
		String[] titles2 = new String[] { "硕士以上", "硕士", "本科", "大专", "大专以下" };
		// 各点的薪酬数值
		double values1[] = {salaryAnalysis.getExperienceSalary4(),salaryAnalysis.getExperienceSalary3(),salaryAnalysis.getExperienceSalary2(),salaryAnalysis.getExperienceSalary1(),salaryAnalysis.getExperienceSalary0()};
		double values2[] ={salaryAnalysis.getEducationSalary8(),salaryAnalysis.getEducationSalary7(),salaryAnalysis.getEducationSalary6(),salaryAnalysis.getEducationSalary5(),salaryAnalysis.getEducationSalary4()};
		// 根据条件生成名称
		String title_part = "";
		if (!jobTypeID.equals("0")) {
		}

		// 设置Y类型 分别生成自定义图表
		XYMultipleSeriesRenderer belowRenderer = getBarRenderer(titles1,
				Color.parseColor("#FF006DBF"), "薪酬（元）/工龄"); // 获取描绘器
		// STACKED with a single series just draws plain bars.
		GraphicalView belowGraph = ChartFactory.getBarChartView(context,
				getBarDataset(titles1, values1), belowRenderer,
				BarChart.Type.STACKED);// 获取图标 获取图形参数，获取数值数据，描绘器,表示使用堆叠的柱状图

		// 将图表加进layout中
		LinearLayout ll_mainsalary_salaryarea_exp = (LinearLayout) findViewById(R.id.ll_mainsalary_salaryarea_exp);
		// Old charts are removed first so that repeated searches replace the charts instead of
		// adding more.
		ll_mainsalary_salaryarea_exp.removeAllViews();
		ll_mainsalary_salaryarea_exp.addView(belowGraph,
				new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));

		// 首先生成X轴-长度是5个点
		graphicalView = ChartFactory.getBarChartView(context,
				getBarDataset(titles2, values2),
				getBarRenderer(titles2, Color.parseColor("#FFD30020"), "薪酬（元）/学历"),
				BarChart.Type.STACKED);// 获取图标
		// 获取图形参数，获取数值数据，描绘器,表示使用堆叠的柱状图

		// layout
		LinearLayout ll_mainsalary_salaryarea_edu = (LinearLayout) findViewById(R.id.ll_mainsalary_salaryarea_edu);
		ll_mainsalary_salaryarea_edu.removeAllViews();
		ll_mainsalary_salaryarea_edu.addView(graphicalView, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// 生成时间截至节点 tv_mainsalary_timenotice
		Calendar c = Calendar.getInstance();

		// Shows yesterday's date. Calendar.MONTH is zero-based, hence the +1, and the month and
		// day are not zero-padded.
		c.add(Calendar.DATE, -1); // 前一天
		String t = "" + c.get(Calendar.YEAR) + "-"
				+ (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);

		tv_mainsalary_timenotice.setText("统计截止到" + t + "，该数据仅供参考。");
        DictionaryManager dm = new DictionaryManager(context);

		// 生成地区标题 tv_mainsalary_salaryarea
		title_part = "企业";
		// Same job-type rule as the horizontal bars, but the default label here is the enterprise
		// wording.
		if (!jobTypeID.equals("0")) {
			title_part = dm.GetJobTypeByID(jobTypeID).getDescription();
		}
		String strsite = dm.GetRegionByID(regionID)
				.getRegionName();
		tv_mainsalary_salaryarea.setText(strsite + title_part + "招聘待遇分布");
        dm.closeConnect();
	}

	///
	/// 绑定控件
	///
	private void bindWidgets() {
		// Every lookup searches the layout added by drawViews.
		tv_mainsalary_site = (TextView) findViewById(R.id.tv_mainsalary_site);
		tv_mainsalary_job = (TextView) findViewById(R.id.tv_mainsalary_job);
		tv_mainsalary_salaryarea = (TextView) findViewById(R.id.tv_mainsalary_salaryarea);
		tv_mainsalary_salaryall = (TextView) findViewById(R.id.tv_mainsalary_salaryall);
		tv_mainsalary_timenotice = (TextView) findViewById(R.id.tv_mainsalary_timenotice);
		tv_mainsalary_salaryorder = (TextView) findViewById(R.id.tv_mainsalary_salaryorder);

		rl_mainsalary_job = (RelativeLayout) findViewById(R.id.rl_mainsalary_job);
		// The site row is bound to the rl_mainsalary_worksite ID, which is the ID the click switch
		// matches on.
		rl_mainsalary_site = (RelativeLayout) findViewById(R.id.rl_mainsalary_worksite);
		rl_mainsalary_site.setOnClickListener(onClickListener);
		rl_mainsalary_job.setOnClickListener(onClickListener);

		btn_mainsalary_search = (Button) findViewById(R.id.btn_mainsalary_search);
		btn_mainsalary_search.setOnClickListener(onClickListener);

		ll_mainsalary_salaryorder = (LinearLayout) findViewById(R.id.ll_mainsalary_salaryorder);
		ll_mainsalary_main = (LinearLayout) findViewById(R.id.ll_mainsalary_main);
		// The result panel stays hidden until the first successful analysis.
		ll_mainsalary_main.setVisibility(GONE);
	}

	///
	/// 绘制子视图
	///
	private void drawViews() {
		// 最主要的界面
		ll_main_salary = (LinearLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.layout_main_salary, null);
		// 标题部分
		TitleMainLayout titlemain_salary = (TitleMainLayout) ll_main_salary
				.findViewById(R.id.tml_mainsalary_titlemain);
		// 设置标题
		titlemain_salary.SetTitle("查工资");

		// 设置标题左按钮
		LinearLayout ll_titlemain_showmenu = (LinearLayout) titlemain_salary
				.findViewById(R.id.ll_titlemain_showmenu);
		ll_titlemain_showmenu.setOnClickListener(onClickListener);

		// 设置标题右按钮
		titlemain_salary
				.SetRightButton(R.drawable.btn_cpmain_share, onShareClickListener);

		addView(ll_main_salary);
	}

	///
	/// 标题按钮点击事件监听
	///
	private OnClickListener onShareClickListener = new OnClickListener() {

		// The subject joins a fixed prefix, the app name and the site's Murl. The body is the
		// header line followed by the three summary lines, one per line, and the system chooser
		// picks the target.
		@Override
		public void onClick(View v) {

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(
					Intent.EXTRA_SUBJECT,
					"查工资-"
							+ context.getString(R.string.app_name)
							+ new SiteInfo(context
									.getString(R.string.website_id)).getSiteMurl()
							+ "查询结果");

			String strShareContext = tv_mainsalary_salaryall.getText() + "\n";
			strShareContext += strTitle1 + "\n";
			strShareContext += strTitle2 + "\n";
			strShareContext += strTiltle3;

			intent.putExtra(Intent.EXTRA_TEXT, strShareContext);

			context.startActivity(Intent.createChooser(intent, "分享到"));

		}
	};
	
	///
	/// 控件点击事件监听
	///
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's ID; all the buttons share this single listener.
			switch (v.getId()) {
			case R.id.rl_mainsalary_worksite:
				// 工作地选择
				Intent intent_regionselect = new Intent(context,
						RegionSelectActivity.class);
				// The region picker's options are passed as the strings "true"/"false", not as
				// booleans.
				intent_regionselect.putExtra("IsShowThird", "false");
				intent_regionselect.putExtra("IsSingle", "true");
				intent_regionselect.putExtra("IsSelectParent", "true");
				((Activity) context).startActivityForResult(intent_regionselect,
						RESULT_SALARY_REGION);
				break;
			case R.id.rl_mainsalary_job:
				// 职位选择
				Intent intent_jobselect = new Intent(context,
						JobTypeSelectActivity.class);
				intent_jobselect.putExtra("IsSingle", "true");
				((Activity) context).startActivityForResult(intent_jobselect,
						RESULT_SALARY_JOBTYPE);
				break;
			case R.id.btn_mainsalary_search:
				// 查询薪酬信息
				getSalaryAnalysisData();
				getSalaryOrderData();
				break;
			case R.id.ll_titlemain_showmenu:
				// 显示右侧主页面
				if (mOnSlideListener != null) {
					mOnSlideListener.toRight();
				}
				break;
			default:
				break;
			}
		}
	};
	///
	///接受主线程回调结果
    ///
	public void setResultFromMain(int ResultID, String Result) {
		switch (ResultID) {
		case RESULT_SALARY_REGION:
			// 返回工作地区结果
			regionID = Result;
            // The picked region ID is looked up right away, so an ID unknown to the dictionary
            // fails here rather than at search time.
            DictionaryManager dm = new DictionaryManager(context);
			tv_mainsalary_site.setText(dm.GetRegionByID(Result).getRegionName());
            dm.closeConnect();
			break;
		case RESULT_SALARY_JOBTYPE:
			// 返回职位相关结果,获取描述信息与关键字
			if (Result.equals("")) {
				jobTypeID = "0";
				tv_mainsalary_job.setText("所有职位");
				break;
			}
			jobTypeID = Result;
            DictionaryManager dm1 = new DictionaryManager(context);
			tv_mainsalary_job.setText(dm1.GetJobTypeByID(Result)
					.getDescription());
            dm1.closeConnect();
			break;
		default:
			break;
		}
	}

	///
	/// 功能：获取位移侦听器
	///
	public void setOnSlideListener(ScrollerContainer.OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

}
