/*
 * Shows one paged list of albums or songs whose source is picked by mode: 0 bought albums, 1 a
 * search by singer, 2 a singer's albums, 3 the MusicRequests.requestAboutList list. createRequest
 * builds the request for a page number, and parseItems turns a JSON reply into the items that feed
 * an OnlineAlbumAdapter. The loaded flag makes the first onPageLoad fetch a page, while later
 * calls only refresh what is shown; onData always restarts from page 1.
 */
package com.weltetia.app.music.myjd;

import android.content.ContentValues;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.data.ProductJsonParser;
import com.weltetia.app.music.lib.http.HttpRequest;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.MusicRequests;
import com.weltetia.app.music.lib.http.RequestManager;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.model.ProductSummary;
import com.weltetia.app.music.parse.SongList;
import com.weltetia.app.music.adapter.online.FavoritePage;
import com.weltetia.app.music.adapter.online.OnlineAlbumAdapter;
import com.weltetia.app.music.ui.ListPage;
import com.weltetia.app.music.ui.MissionState;
import com.weltetia.app.music.ui.RootPage;

import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MusicListPage extends ListPage
{
	/**
	 * Stays -1 until a public constructor sets it; no case matches -1, so createRequest would
	 * return null.
	 */
	private int mode = -1;
	private String singerId;
	
	/**
	 * Lets onPageLoad fetch only on the first call; onData also sets it after reloading.
	 */
	private boolean loaded = false;
	
	/**
	 * The list is built later by refresh (ListPage.initList), once mode and singerId are set.
	 */
	private MusicListPage(MyActivity activity, RootPage rootPage)
	{
		super(activity, rootPage);
	}
	
	public MusicListPage(MyActivity activity, RootPage rootPage, int mode)
	{
		this(activity, rootPage);
		this.mode = mode;
		// Mode 2 switches the empty-state message to the singer-has-no-album state.
		if(mode == 2)
			emptyState = MissionState.SINGER_NO_ALBUM;
	}

	public MusicListPage(MyActivity activity, RootPage rootPage, int mode, String singerId)
	{
		this(activity, rootPage, mode);
		this.singerId = singerId;
	}
	
	@Override
	protected final HttpRequest createRequest(HttpResponseHandler responseHandler, int pageNumber)
	{
		HttpRequest request = null;
		
		switch(mode)
		{
		case 0://已购买的
			ContentValues values1 = new ContentValues();
			
			values1.put("o.currentPage", pageNumber);
			values1.put("o.pageSize", 20);
			
			request = RequestManager.getInstance().newRequest("orders_queryBuyedAlbumInfo.action", values1, responseHandler);
			
			request.startUnlessCancelled();
			
			break;
		case 1://按歌手查询
			request = MusicRequests.searchMusic(responseHandler, singerId, 1, pageNumber, 20, "");
			
			break;
		case 2://歌手作品集
			values1 = new ContentValues();
			
			values1.put("id", singerId);
			values1.put("currentPage", pageNumber+"");
			values1.put("resultNum", 20+"");
			
			request = RequestManager.getInstance().newRequest("pro_getAlbumListBySingerId.action", values1, responseHandler);
			
			// A singer's album list may be answered from the request cache.
			request.useCache = true;
			
			request.startUnlessCancelled();
			
			break;
		case 3:
			request = MusicRequests.requestAboutList(responseHandler, pageNumber, 20, 1);
			break;
		}
		
		return request;
	}

	@Override
	protected final Vector parseItems(JSONObject json)
	{
		Vector items = null;
		
		switch(mode)
		{
		case 0://已购买的
			JSONArray array1 = json.optJSONArray("data");
			
			// A missing or empty data array leaves items null rather than an empty Vector.
			if(array1 != null && array1.length() > 0)
			{
				int s = array1.length();
				items = new Vector(s);
				
				for(int i=0; i<s; ++i)
				{
					JSONObject object1 = array1.optJSONObject(i);
					
					ProductSummary summary = new ProductSummary();
					
					summary.sortOrder = object1.optInt("type");
					summary.skuId = object1.optString("itemId");
					
					summary.title = object1.optString("itemName");
					summary.imageUrl = object1.optString("zhName");
					
					summary.price = object1.optDouble("jdPrice");
					
					summary.tag = object1.optString("orderId");
					summary.shopName = object1.optString("artistId");
					summary.linkUrl = object1.optString("releaseDate");
					
					if(summary.linkUrl != null)
					{
						// Keeps only the text before the first space, so "D T" becomes "D" and a
						// value without a space is kept whole.
						String[] dateTimes = summary.linkUrl.split(" ");
						
						if(dateTimes != null && dateTimes.length > 0)
							summary.linkUrl = dateTimes[0];
					}
					
					summary.subtitle = object1.optString("imagePath");
					
					// Each flag is true only when its field equals 1; a missing field reads as 0
					// and gives false.
					summary.paid = (object1.optInt("isHighQuality") == 1);
					summary.free = (object1.optInt("isFollow") == 1);
					
					items.add(summary);
				}
			}
			break;
		case 1:
		case 2:
			SongList songList = new SongList(json, "data");
			if(songList.items != null)
			{
				items = new Vector(songList.items);
				break;
			}
			// without song items the data is parsed as an album list
		case 3:
			items = ProductJsonParser.parseAlbumList(json);
			break;
		}
		
		return items;
	}

	@Override
	public final void onData(Object object)
	{
		// A null object keeps the current singer id. Clearing both the items and the adapter
		// before loadPage keeps old rows from mixing into the new first page.
		if(object != null)
			singerId = (String)object;
		
		pageNumber = 1;
		items.clear();
		adapter.clearItems();
		
		loadPage();
		
		loaded = true;
	}

	@Override
	public final void onPageLoad()
	{
		Logger.debug("ListPage", "on Page load~~");

		if(loaded)
		{
			// In mode 3, removes the first item that is not free, so at most one item goes per
			// call; breaking right after the remove stops the iterator from going on over the
			// changed Vector.
			if(mode == 3)
			{
				
				for(Iterator iterator = items.iterator(); iterator.hasNext();)
				{
					ProductSummary summary = (ProductSummary)iterator.next();
					if(summary!=null && !summary.free){
						items.remove(summary);
						break;
					}
				}

				if(adapter != null)
					adapter.notifyDataSetChanged();
				
			}
			
			if(adapter != null && mode == 2)
				adapter.notifyDataSetChanged();
		}
		else
		{
			// Marking loaded before fetching means a later onPageLoad will not fetch again.
			loaded = true;
			scheduleLayout();
			loadPage();
		}
		
		// Passes the first visible row to dispatchScroll so scroll handling runs for the rows
		// already on screen.
		if(listView != null)
		{
			ListView view = listView;
			int firstVisiblePosition = listView.getFirstVisiblePosition();
			listView.getLastVisiblePosition();
			dispatchScroll(view, firstVisiblePosition);
		}
	}

	@Override
	public final void onPageUnload()
	{
	}
	
	@Override
	protected final void createAdapter()
	{
		adapter = new OnlineAlbumAdapter(this, mode, listView);
	}

	@Override
	public final void onInAnimationCompleted()
	{
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int pos, long id)
	{
		// The cast expects every row to hold a ProductSummary. Mode 0 opens FavoritePage with 0,
		// and every other mode opens it with -1.
		ProductSummary summary = (ProductSummary)adapterView.getItemAtPosition(pos);
		
		FavoritePage productPage;
		
		if(mode == 0)
			productPage = new FavoritePage(activity, host, 0, summary);
		else
			productPage = new FavoritePage(activity, host, -1, summary);
		
		
		startPage(productPage);
	}

}
