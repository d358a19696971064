/*
 * Drives the search-history drawer and the layers opened from it. onShow registers a broadcast
 * receiver for history changes, pushes a history layer and starts a background
 * SearchHistoryLoader. The loader merges running search tasks with stored records, sorts them
 * newest first, inserts day headers and passes the list back through onSearchHistoryItemsLoaded to
 * the history view models. Layer events from the fragments go through onLayerEvent. Tapping a
 * history cell sets selectedRecord, which later result, feedback and error handlers read, and
 * opens an error layer, a results list or an item detail web view. onHide closes the manager and
 * unregisters the receiver.
 */
package it.dralefen.sdk.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;

import it.dralefen.sdk.DralefenItemDescriptor;
import it.dralefen.sdk.DralefenOptions;
import it.dralefen.sdk.DralefenSearchResponse;
import it.dralefen.sdk.DralefenSearchTask;
import it.dralefen.sdk.DralefenSession;
import it.dralefen.sdk.DralefenUIDelegate;
import it.dralefen.sdk.exception.DralefenError;
import it.dralefen.sdk.exception.DralefenErrorType;
import it.dralefen.sdk.helpers.DralefenSearch;
import it.dralefen.sdk.internal.analytics.EventReporter;
import it.dralefen.sdk.internal.config.ConfigHelper;
import it.dralefen.sdk.internal.util.Logging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Acts as both the layer coordinator for the history drawer and the listener that receives the
 * loader's finished list on the main thread.
 */
public class DralefenSearchHistoryLayerCoordinator extends DralefenLayerCoordinatorBase implements SearchHistoryLoadingListener
{
	private final Context 								context;
	private final DralefenSearchHistoryManager 			searchHistoryManager;
	private final DralefenSession							session;
	private final BitmapUtils							bitmapUtils;
	private final DralefenSearchResponseHelper				responseHelper;
	private final LabsManager							labsManager;
	/**
	 * Never null after construction, because the constructor falls back to LIST.
	 */
	private final DralefenOptions.SearchResultsListType 	searchResultsListType;

	/**
	 * Holds at most one loader at a time; it is replaced on each onShow and on each history
	 * broadcast, and cancelled first each time.
	 */
	private SearchHistoryLoader		searchHistoryLoader;
	/**
	 * Set only by onHistorySelected and kept afterwards, so result, feedback and error handlers
	 * work on the last tapped record; those handlers return early while it is null.
	 */
	private DralefenSearch selectedRecord;

	/**
	 * The asserts run only when assertions are enabled; labsManager and searchResultsListType are
	 * not checked and may be null.
	 */
	DralefenSearchHistoryLayerCoordinator( final Context context,
										final DralefenLayerPresentationController presentationController,
										final DralefenSearchHistoryManager searchHistoryManager,
										final DralefenUIDelegate uiDelegate,
										final EventReporter eventReporter,
										final DralefenSession session,
										BitmapUtils bitmapUtils,
										final DralefenSearchResponseHelper responseHelper,
										final LabsManager labsManager,
										final DralefenOptions.SearchResultsListType searchResultsListType)
	{
		super( presentationController, uiDelegate, eventReporter );

		assert( context != null );
		assert( searchHistoryManager != null );
		assert( session != null );
		assert( bitmapUtils != null );
		assert( responseHelper != null );

		this.context = 				context;
		this.searchHistoryManager = searchHistoryManager;
		this.session = 				session;
		this.bitmapUtils =			bitmapUtils;
		this.responseHelper =		responseHelper;
		this.labsManager =			labsManager;
		this.searchResultsListType = searchResultsListType != null ? searchResultsListType : DralefenOptions.SearchResultsListType.LIST;
	}

	/**
	 * Reloads the whole history on any of the three actions registered in onShow rather than
	 * patching the current list.
	 */
	private BroadcastReceiver updateReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Cancelling the running loader first means AsyncTask skips its onPostExecute, so an
			// older result cannot overwrite the newer one.
			cancelLoader();
			searchHistoryLoader = new SearchHistoryLoader(searchHistoryManager,session,responseHelper.getConfigHelper(), DralefenSearchHistoryLayerCoordinator.this);
			searchHistoryLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	};

	private void cancelLoader()
	{
		if ( searchHistoryLoader != null )
		{
			searchHistoryLoader.cancel(true);
			searchHistoryLoader = null;
		}
	}

	/**
	 * Returns the code of the first error on the selected record, or UNKNOWN's code when the
	 * record, its error list or the first entry is missing or the list is empty.
	 */
	private int getSelectedErrorCode()
	{
		if ( selectedRecord == null )
		{
			return DralefenErrorType.UNKNOWN.getCode();
		}

		if ( selectedRecord.getErrors() == null )
		{
			return DralefenErrorType.UNKNOWN.getCode();
		}

		if ( selectedRecord.getErrors().isEmpty() )
		{
			return DralefenErrorType.UNKNOWN.getCode();
		}

		if ( selectedRecord.getErrors().get(0) == null )
		{
			return DralefenErrorType.UNKNOWN.getCode();
		}

		return selectedRecord.getErrors().get(0).getErrorCode();
	}

	/**
	 * Counts only image processing, web socket connection and workflow failures as system errors;
	 * every other first-error code, or no error at all, is treated as an image error.
	 */
	private boolean isTransientError()
	{
		if ( selectedRecord == null )
		{
			return false;
		}

		if ( selectedRecord.getErrors() == null )
		{
			return false;
		}

		if ( selectedRecord.getErrors().isEmpty() )
		{
			return false;
		}

		if ( selectedRecord.getErrors().get(0) == null )
		{
			return false;
		}

		DralefenError theError = selectedRecord.getErrors().get(0);
		int code = theError.getErrorCode();
		return ( code == DralefenErrorType.IMAGE_PROCESSING.getCode() || code == DralefenErrorType.WEB_SOCKET_CONNECTION.getCode() || code == DralefenErrorType.WORKFLOW_OPERATION_FAILED.getCode() );
	}

	/**
	 * Null events and events without a control id are dropped before tracking; any other id is
	 * tracked even when no case below handles it.
	 */
	@Override
	public void onLayerEvent( final DralefenLayerEvent theEvent )
	{
		if ( theEvent == null )
		{
			return;
		}

		if ( theEvent.getControlId() == null )
		{
			return;
		}

		trackLayerTapEvent( theEvent );

		switch ( theEvent.getControlId() )
		{
			case "dralefen.history.clear":
			{
				clearHistory();
				break;
			}

			case "dralefen.cell.delete_item":
			{
				onDeleteItem( theEvent );
				break;
			}

			case "dralefen.cell.history":
			{
				onHistorySelected( theEvent );
				break;
			}

			case "dralefen.cell.results":
			{
				onResultsSelected( theEvent );
				break;
			}

			// Dismisses the error layer pushed by createErrorLayer.
			case "dralefen.error.button.ok":
			{
				presentationController.popLayer();
				break;
			}

			case "dralefen.cell.user_feedback":
			{
				onUserFeedback( theEvent );
				break;
			}

			default:
			{
				break;
			}
		}

	}

	/* SearchHistoryLoadingListener */

	@Override
	public void onSearchHistoryItemsLoaded( final List<DralefenSearchHistoryModel_Base> theSearchHistory )
	{
		// Locks viewModels because the layer builders add to the same list; each history model
		// gets view state 0 for a non-empty list and 1 for a null or empty one, and the list
		// itself is stored as given, null included.
		synchronized ( viewModels )
		{
			for ( DralefenBaseLayerViewModel thisModel : viewModels )
			{
				if ( thisModel instanceof DralefenSearchHistoryLayerViewModel )
				{
					((DralefenSearchHistoryLayerViewModel)thisModel).getViewState().setValue( theSearchHistory != null && !theSearchHistory.isEmpty() ? 0 : 1 );
					((DralefenSearchHistoryLayerViewModel)thisModel).getItems().setValue( theSearchHistory );
				}
			}
		}
	}

	/**
	 * Called only after onHistorySelected has set selectedRecord to a record with errors; the
	 * isTransientError result picks the headline, subtitle and which of the two image properties
	 * is filled.
	 */
	private DralefenLayer createErrorLayer()
	{
		final boolean isSystem = isTransientError();

		final DralefenErrorLayerViewModel errorModel = new DralefenErrorLayerViewModel();
		errorModel.getIsSystemErrorProperty().setValue( isSystem );
		errorModel.getErrorCodeProperty().setValue( getSelectedErrorCode() );
		errorModel.getErrorSubtitleProperty().setValue( isSystem ? theme.getErrorSystemSubtitle() : theme.getErrorImageSubtitle() );
		errorModel.getErrorHeadlineProperty().setValue( isSystem ? theme.getErrorSystemHeadline() : theme.getErrorImageHeadline() );
		if ( isSystem )
		{
			errorModel.getSearchErrorImageProperty().setValue( null );
			errorModel.getSystemErrorImageProperty().setValue( theme.getErrorImageBitmap() );
		}
		else
		{
			// A completed request fills the search image later through its callback, so the error
			// layer first appears with no image; other requests supply their bitmap at once.
			if ( selectedRecord.getRequest() instanceof DralefenCompletedSearchRequest )
			{
				(((DralefenCompletedSearchRequest) selectedRecord.getRequest())).loadImageAsync(new DralefenImageCallback()
				{
					@Override
					public void onImageLoaded(Bitmap bitmap, String imageFilePath)
					{
						errorModel.getSearchErrorImageProperty().setValue( bitmap );
						errorModel.getSystemErrorImageProperty().setValue( null );
					}
				});
			}
			else
			{
				errorModel.getSearchErrorImageProperty().setValue( selectedRecord.getRequest().getBitmap() );
				errorModel.getSystemErrorImageProperty().setValue( null );
			}
		}

		viewModels.add( errorModel );

		// Every layer builder in this class uses the same constraint set and value for its drawer
		// configuration.
		final Set<Integer> constraints = new HashSet<Integer>();
		constraints.add( 5 );
		constraints.add( 3 );
		final DralefenDrawerConfiguration dConfig = new DralefenDrawerConfiguration( constraints, 3 );

		final DralefenLayerFragmentStub_Error errorFragmentStub = new DralefenLayerFragmentStub_Error( errorModel,DralefenSearchHistoryLayerCoordinator.this );

		return new DralefenLayer( errorFragmentStub, dConfig, true, true );
	}

	/**
	 * Returns null when the selected record has no response; otherwise it builds a success state
	 * with mapped results and tags.
	 */
	private DralefenLayer createListLayer()
	{
		final DralefenSearchResponse theResponse = selectedRecord.getResponse();
		if ( theResponse == null )
		{
			return null;
		}

		final DralefenListLayerViewModel listModel = new DralefenListLayerViewModel( null );
		DralefenListLayerState.Builder builder = new DralefenListLayerState.Builder( theme.getSearchResultsTitle(), DralefenSearchState.DralefenSearchStateSuccess )
				.setResults( responseHelper.mapItems(theResponse) )
				.setTags( theResponse.getTags() );
		// For a completed request the first state has no thumbnail; once the image loads, the
		// whole state is rebuilt with the thumbnail and set again, replacing the state set below.
		if (selectedRecord.getRequest() instanceof DralefenCompletedSearchRequest)
		{
			(((DralefenCompletedSearchRequest) selectedRecord.getRequest())).loadImageAsync(new DralefenImageCallback()
			{
				@Override
				public void onImageLoaded(Bitmap bitmap, String imageFilePath)
				{
					listModel.getSearchStateProperty().setValue( new DralefenListLayerState.Builder( theme.getSearchResultsTitle(), DralefenSearchState.DralefenSearchStateSuccess )
							.setThumbnail( bitmap )
							.setResults( responseHelper.mapItems(theResponse) )
							.setTags( theResponse.getTags() ).build() );
				}
			});
		}
		else
		{
			builder.setThumbnail( selectedRecord.getRequest().getBitmap() );
		}
		listModel.getSearchStateProperty().setValue( builder.build() );

		viewModels.add( listModel );

		final Set<Integer> constraints = new HashSet<Integer>();
		constraints.add( 5 );
		constraints.add( 3 );
		final DralefenDrawerConfiguration dConfig = new DralefenDrawerConfiguration( constraints, 3 );

		// The list fragment reads the list type as a string under this key.
		Bundle parameters = new Bundle();
		parameters.putString( "KEY_SEARCH_RESULTS_LIST_TYPE", searchResultsListType.toString() );

		DralefenLayerFragmentStub_List listFragmentStub = new DralefenLayerFragmentStub_List( listModel, this, parameters, false );
		listFragmentStub.setLabsManager( labsManager );

		return new DralefenLayer( listFragmentStub, dConfig, true, true );
	}

	/**
	 * View state 2 stays until onSearchHistoryItemsLoaded replaces it with 0 or 1.
	 */
	private DralefenLayer createHistoryLayer()
	{
		final DralefenSearchHistoryLayerViewModel searchHistoryModel = new DralefenSearchHistoryLayerViewModel();
		searchHistoryModel.getViewState().setValue( 2 );
		viewModels.add( searchHistoryModel );

		final Set<Integer> constraints = new HashSet<Integer>();
		constraints.add( 5 );
		constraints.add( 3 );
		DralefenDrawerConfiguration dConfig = new DralefenDrawerConfiguration( constraints, 3 );

		final DralefenLayerFragmentStub_SearchHistory searchHistoryFragmentStub = new DralefenLayerFragmentStub_SearchHistory( searchHistoryModel,DralefenSearchHistoryLayerCoordinator.this );

		return new DralefenLayer( searchHistoryFragmentStub, dConfig, true, true );
	}

	/* DralefenLayerCoordinator */

	@Override
	void onHide()
	{
		// Unregistering a receiver that was never registered throws IllegalArgumentException; it
		// is logged so hiding still finishes.
		searchHistoryManager.close();
		try
		{
			context.unregisterReceiver( updateReceiver );
		}
		catch ( IllegalArgumentException e )
		{
			Logging.getInstance().e( "Dralefen", "error un-registering receiver for database updates", e );
		}
	}

	void clearHistory()
	{
		searchHistoryManager.clearHistory();		
	}

	/**
	 * Order matters: a leftover loader is cancelled, the receiver is registered before loading so
	 * changes during the load trigger a reload, and the history model is added to viewModels
	 * before the loader starts so the result can find it.
	 */
	@Override
	void onShow()
	{
		cancelLoader();

		IntentFilter theFilter = new IntentFilter();
		theFilter.addAction( "it.dralefen.sdk.internal.DralefenSearchHistoryManagerImpl.ACTION_ITEM_ADDED" );
		theFilter.addAction( "it.dralefen.sdk.internal.DralefenSearchHistoryManagerImpl.ACTION_ITEM_REMOVED" );
		theFilter.addAction( "it.dralefen.sdk.internal.DralefenSearchHistoryManagerImpl.ACTION_ALL_ITEMS_REMOVED" );
		context.registerReceiver( updateReceiver, theFilter );

		presentationController.pushLayer( createHistoryLayer() );

		searchHistoryLoader = new SearchHistoryLoader( searchHistoryManager, session, responseHelper.getConfigHelper(), DralefenSearchHistoryLayerCoordinator.this );
		searchHistoryLoader.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
	}

	/* Event Handlers */

	void onResultsSelected( final DralefenLayerEvent theEvent )
	{
		if ( theEvent.getParams() == null )
		{
			return;
		}

		if ( !(theEvent.getParams().get( "selected_item_index" ) instanceof Integer) )
		{
			return;
		}

		if ( selectedRecord == null )
		{
			return;
		}

		int theSelectedIndex = ((Integer)theEvent.getParams().get( "selected_item_index" )).intValue();
		showItemDetail( theSelectedIndex );
	}

	/**
	 * Looks up the tapped id and uses the first matching record; a missing record still tracks a
	 * tap, with a null search id.
	 */
	void onHistorySelected( final DralefenLayerEvent theEvent )
	{
		String searchId = null;

		if ( theEvent.getParams() == null )
		{
			return;
		}

		if ( !(theEvent.getParams().get( "selected_item_id" ) instanceof String) )
		{
			return;
		}

		String theSelectedId = (String)theEvent.getParams().get( "selected_item_id" );
		List<DralefenSearch> theRecords = searchHistoryManager.getRecordForId( theSelectedId );
		if ( theRecords == null || theRecords.isEmpty() )
		{
			eventReporter.track( SearchHistoryDescriptor.itemTapped(), searchId, null );
			return;
		}

		selectedRecord = theRecords.get(0);
		if ( selectedRecord == null )
		{
			eventReporter.track( SearchHistoryDescriptor.itemTapped(), searchId, null );
			return;
		}

		// The job id, when a response exists, becomes the search id for the tap and ejected
		// events.
		if ( selectedRecord.getResponse() != null )
		{
			searchId = selectedRecord.getResponse().getJobId();
		}

		if ( selectedRecord.getErrors() != null && !selectedRecord.getErrors().isEmpty() )
		{
			presentationController.pushLayer( createErrorLayer() );
		}
		else
		{
			// A null mapped list returns before the tap is tracked.
			final List<DralefenMappedSearchResultItem> mappedItems = responseHelper.getMappedItems( selectedRecord );
			if ( mappedItems == null )
			{
				return;
			}

			final List<JSONObject> rawItems = responseHelper.getRawItems( selectedRecord.getResponse() );
			// Items are paired by position. For example, with three raw items and no delegate,
			// three descriptors are built, the list layer is pushed and the tap is tracked with
			// the job id.
			if ( rawItems.size() > 1 )
			{
				ArrayList<DralefenItemDescriptor> itemDescriptors = new ArrayList<DralefenItemDescriptor>();
				for ( int c = 0; c < mappedItems.size(); ++c )
				{
					final String mappedId = mappedItems.get(c).getId();
					final JSONObject anItem = rawItems.get(c);
					itemDescriptors.add( new DralefenItemDescriptor(mappedId,anItem) );
				}

				// When the delegate takes over, only the ejected event is tracked and the tap
				// event is skipped by the early return.
				if ( uiDelegate == null || uiDelegate.shouldDisplayDefaultListLayerForItems(itemDescriptors) )
				{
					presentationController.pushLayer( createListLayer() );
				}
				else
				{
					trackLayerEjectedEvent( searchId );
					return;
				}
			}
			else if ( rawItems.size() == 1 )
			{
				showItemDetail( 0 );
			}
		}

		eventReporter.track( SearchHistoryDescriptor.itemTapped(), searchId, null );
	}

	/**
	 * Builds a web view layer for the URL and adds its model to the shared viewModels list.
	 */
	private DralefenLayer createWebViewLayer( final String theUrl )
	{
		DralefenWebViewLayerViewModel webModel = new DralefenWebViewLayerViewModel();
		webModel.getUrlProperty().setValue( theUrl );

		viewModels.add( webModel );

		final Set<Integer> constraints = new HashSet<Integer>();
		constraints.add( 5 );
		constraints.add( 3 );
		final DralefenDrawerConfiguration dConfig = new DralefenDrawerConfiguration( constraints, 3 );

		DralefenLayerFragmentStub_WebView webFragmentStub = new DralefenLayerFragmentStub_WebView( webModel,DralefenSearchHistoryLayerCoordinator.this );

		return new DralefenLayer( webFragmentStub, dConfig, true, true );
	}

	/**
	 * Deletes the stored record and also cancels a running search task with the same id, so an
	 * in-progress search does not keep running after its entry is removed.
	 */
	void onDeleteItem( final DralefenLayerEvent theEvent )
	{
		if ( theEvent.getParams() == null )
		{
			return;
		}

		if ( !(theEvent.getParams().get( "selected_item_id" ) instanceof String) )
		{
			return;
		}

		String itemId = (String)theEvent.getParams().get( "selected_item_id" );

		searchHistoryManager.deleteRecordWithId( itemId );
		DralefenSearchTask task = session.getSearchTaskById(itemId);
		if ( task != null )
		{
			task.cancel();
		}
	}

	/**
	 * Needs an Integer index and a selected record; the mapped item is resolved before any image
	 * load, and the callback reads selectedRecord when it runs.
	 */
	private void onUserFeedback( final DralefenLayerEvent theEvent )
	{
		if ( theEvent.getParams() == null )
		{
			return;
		}

		if ( !(theEvent.getParams().get( "selected_item_index" ) instanceof Integer) )
		{
			return;
		}

		if ( selectedRecord == null )
		{
			return;
		}

		final int theSelectedIndex =  ((Integer)theEvent.getParams().get( "selected_item_index" )).intValue();
		final DralefenMappedSearchResultItem selectedItem = responseHelper.getMappedItemAt( selectedRecord.getResponse(), theSelectedIndex );
		// For a completed request, the feedback overlay is shown only once its image has loaded.
		// Other requests supply their bitmap directly.
		final DralefenImageCallback feedbackCallback = new DralefenImageCallback()
		{
			@Override
			public void onImageLoaded( Bitmap bitmap, String imageFilePath )
			{
				// The overlay model combines the response's dataset, image and job ids with the
				// item's id, image URL and result type, plus the session's internal context.
				DralefenUserFeedbackViewModel feedbackModel = new DralefenUserFeedbackViewModel( bitmap, theSelectedIndex,
						selectedRecord.getResponse().getDatasetId(),
						selectedRecord.getResponse().getImageId(),
						selectedRecord.getResponse().getJobId(),
						selectedItem.getId(),
						selectedItem.getImageUrl(),
						responseHelper.getResultTypeForRawItemIndex(selectedRecord.getResponse(),theSelectedIndex),
						((DralefenSessionInternal)session).getDralefenContext() );
				presentationController.displayOverlay( feedbackModel );
			}
		};
		if ( selectedRecord.getRequest() instanceof DralefenCompletedSearchRequest )
		{
			((DralefenCompletedSearchRequest)selectedRecord.getRequest()).loadImageAsync( feedbackCallback );
		}
		else
		{
			feedbackCallback.onImageLoaded( selectedRecord.getRequest().getBitmap(), null );
		}
	}

	/**
	 * Looks up the raw and mapped items at the same index; with no delegate, or one that agrees,
	 * it opens the item's absolute URL, otherwise it tracks an ejected event with the job id or
	 * null.
	 */
	private void showItemDetail( int theIdx )
	{
		final JSONObject anItem = responseHelper.getRawItemAt( selectedRecord.getResponse(), theIdx );
		final DralefenMappedSearchResultItem mappedItem = responseHelper.getMappedItemAt( selectedRecord.getResponse(), theIdx );
		DralefenItemDescriptor itemDesc = new DralefenItemDescriptor( mappedItem.getId(), anItem );
		if ( uiDelegate == null || uiDelegate.shouldDisplayDefaultItemDetailLayerForItem(itemDesc) )
		{
			presentationController.pushLayer( createWebViewLayer( mappedItem.getAbsoluteUrl() ) );
		}
		else
		{
			String searchId = null;
			if ( selectedRecord.getResponse() != null )
			{
				searchId = selectedRecord.getResponse().getJobId();
			}

			trackLayerEjectedEvent( searchId );
		}
	}

	/**
	 * A static nested class, so it holds only the references passed in; it also serves as its own
	 * comparator for sorting.
	 */
	private static class SearchHistoryLoader extends AsyncTask<Void,Void,List<DralefenSearchHistoryModel_Base>> implements Comparator<DralefenSearch>
	{
		private final DralefenSearchHistoryManager historyManager;
		private final DralefenSession				session;
		private final ConfigHelper				configHelper;
		private final SearchHistoryLoadingListener listener;
		private final DateTimeUtils				dateTimeUtils;

		private SearchHistoryLoader( final DralefenSearchHistoryManager theSearchHistoryManager,
									 final DralefenSession theSession,
									 final ConfigHelper theConfigHelper,
									 final SearchHistoryLoadingListener theListener )
		{
			historyManager = theSearchHistoryManager;
			session =		 theSession;
			configHelper = 	theConfigHelper;
			listener = 		 theListener;
			dateTimeUtils =  new DateTimeUtils();
		}

		/**
		 * Returns null when there are no searches; otherwise it emits a date header before the
		 * first search and before each search whose day differs from the one before it.
		 */
		@Override
		protected List<DralefenSearchHistoryModel_Base> doInBackground( Void... voids )
		{
			final List<DralefenSearch> searches = collectSearches();
			if ( searches == null || searches.isEmpty() )
			{
				return null;
			}

			DateTimeUtils dateTimeUtils = new DateTimeUtils();
			final List<DralefenSearchHistoryModel_Base> models = new ArrayList<DralefenSearchHistoryModel_Base>();
			// For example, searches at today 10:00, today 09:00 and yesterday 18:00 produce
			// today's header, two items, yesterday's header and one item.
			Collections.sort( searches, this );
			for ( int c = 0; c < searches.size(); ++c )
			{
				final DralefenSearch theSearch = searches.get(c);

				if ( c == 0 )
				{
					final DralefenSearchHistoryModel_Date theDate = new DralefenSearchHistoryModel_Date( dateTimeUtils.getDate(theSearch.getRequest().getTimestamp()) );
					models.add( theDate );

					final DralefenSearchHistoryModel_Base theItem = createModel( theSearch );
					models.add( theItem );
				}
				else
				{
					final DralefenSearch prevSearch = searches.get( c-1 );
					if ( !dateTimeUtils.isSameDay(theSearch.getRequest().getTimestamp(),prevSearch.getRequest().getTimestamp()) )
					{
						final DralefenSearchHistoryModel_Date theDate = new DralefenSearchHistoryModel_Date( dateTimeUtils.getDate(theSearch.getRequest().getTimestamp()) );
						models.add( theDate );
					}

					final DralefenSearchHistoryModel_Base theItem = createModel( theSearch );
					models.add( theItem );
				}
			}

			return models;
		}

		/**
		 * Runs on the main thread and is skipped by AsyncTask when the task was cancelled.
		 */
		@Override
		protected void onPostExecute( final List<DralefenSearchHistoryModel_Base> theSearchHistory )
		{
			if ( listener != null )
			{
				listener.onSearchHistoryItemsLoaded( theSearchHistory );
			}
		}

		/**
		 * Sorts newest first: for lhs 2000 ms and rhs 1000 ms it returns -1, so lhs comes first;
		 * equal timestamps return 0.
		 */
		@Override
		public int compare( DralefenSearch lhs, DralefenSearch rhs )
		{
			long lhsTS = dateTimeUtils.getTimestampMs( lhs.getRequest().getTimestamp() );
			long rhsTS = dateTimeUtils.getTimestampMs( rhs.getRequest().getTimestamp() );

			return lhsTS == rhsTS ? 0 : lhsTS > rhsTS ? -1 : 1;
		}

		/**
		 * Running tasks go in first, then each stored record whose id is not already in the
		 * growing list, so a running task wins over its stored copy and a repeated stored id is
		 * added only once.
		 */
		private List<DralefenSearch> collectSearches()
		{
			final List<DralefenSearch> dbSearches = historyManager.getRecords();
			final Set<DralefenSearchTask> activeTasks = session.getSearchTasks();
			List<DralefenSearch> searches = new ArrayList<DralefenSearch>( activeTasks );

			for ( final DralefenSearch thisDBSearch : dbSearches )
			{
				boolean isRunning = false;

				for ( final DralefenSearch thisRunningSearch : searches )
				{
					if ( thisDBSearch.getId().equals(thisRunningSearch.getId()) )
					{
						isRunning = true;
					}
				}

				if ( !isRunning )
				{
					searches.add( thisDBSearch );
				}
			}

			return searches;
		}

		/**
		 * Error and success states get their own models; any other state is shown as an active
		 * search.
		 */
		private DralefenSearchHistoryModel_Base createModel( final DralefenSearch theSearch )
		{
			switch ( DralefenSearchTaskImpl.stateOf(theSearch) )
			{
				case DralefenSearchStateError:
				{
					return new DralefenSearchHistoryModel_Error( theSearch );
				}

				case DralefenSearchStateSuccess:
				{
					return new DralefenSearchHistoryModel_HistoricSearch( theSearch, configHelper );
				}

				default:
				{
					return new DralefenSearchHistoryModel_ActiveSearch( theSearch );
				}
			}
		}
	}
}
