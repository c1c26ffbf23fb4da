/*
 * Runs the app's single screen, a ViewAnimator switching between a main list (station spinner,
 * action buttons, favorites) and a details list of results. A query goes through changeStation,
 * which may push the current filter and adapter onto historial, stores the new filter in
 * controlador and calls loadDetails, which fetches on an AsyncTask and then shows the details
 * through visualizarVista. Back presses pop historial to restore earlier results without
 * refetching. Favorites are edited from a context menu, with favoritoSeleccionado carrying the
 * station between the two menu callbacks.
 */
package es.jalmevio.enhora;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.fragment.app.InfoFailureListener;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import adapter.StationAdapter;

import ads.BannerListener;
import ads.BannerRequest;

import consent.RequestParameters;

import app.provider.FormConfirmation;
import app.provider.FormFactory;
import provider.FormSubmitter;
import provider.FormTask;

import app.result.StationPreferences;

import app.schedule.ScheduleSource;

import app.station.Station;
import app.station.StationCatalog;

import app.ui.listeners.AdifCheckListener;
import app.ui.listeners.ConsentClickListener;
import app.ui.listeners.FormLoader;
import app.ui.listeners.InfoClickListener;
import app.ui.listeners.MainMenuListener;
import app.ui.listeners.NearbyAdifCheckListener;
import app.ui.listeners.RemoveStationListener;
import app.ui.listeners.SaveStationListener;
import app.ui.listeners.SelectedStationListener;
import app.ui.listeners.StationClickListener;
import app.ui.listeners.TaskCancelListener;

import es.jalmevio.enhora.free.R;
import es.jalmevio.enhora.vistas.SpinnerMejorado;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivity extends Activity {
    public static final int MODO_POR_DEFECTO = 0;
    /**
     * Zona del título que permite volver a la vista principal.
     */
    public LinearLayout linearLayoutIrArriba = null;
    /**
     * Flecha de volver a la vista principal.
     */
    public ImageView imageViewIrArriba = null;
    /**
     * Título de la vista actual.
     */
    public TextView textViewTitulo = null;
    /**
     * BOTÓN Favorito.
     */
    public ImageButton quitarFavoritoButton = null;
    /**
     * BOTÓN Favorito.
     */
    public ImageButton ponerFavoritoButton = null;
    /**
     * BOTÓN de Información.
     */
    public ImageButton informacionButton = null;
    /**
     * BOTÓN de Recarga (vuelve a cargar la vista de salidas y llegadas).
     */
    public ImageButton recargarButton = null;
    /**
     * Vista animadora que alterna la vista de menú y salidas y llegadas.
     */
    public ViewAnimator viewAnimator = null;
	/**
	 * Anuncio en la pantalla de menú.
	 */
	public AdView adView = null;
    /**
     * Lista de detalles de una stación (salidas y llegadas).
     */
    public ListView detallesList = null;
    /**
     * Selector de estaciones.
     */
    public SpinnerMejorado spinner = null;
    /**
     * Favorito compartido con onContextItemSelected para averiguar cuál es el seleccionado.
     */
    public Station favoritoSeleccionado = null;
    /**
     * Clase para trabajar fácilmente con la información.
     */
    public StationPreferences controlador = null;
	/**
	 * Objeto global sobre el que se cargan layouts.
	 */
	public LayoutInflater inflater = null;
    /**
     * Adapter over controlador.favorites itself, read on every call, so edits to that list appear
     * once notifyDataSetChanged is called.
     */
    public BaseAdapter favoritosAdapter = null;
	/**
	 * Almacén de peticiones web forzadamente cargadas, utilizado para volver hacia atrás como el que ojea un libro.
	 */
	public final ArrayList<HistoryEntry> historial = new ArrayList<>();
	/**
	 * Evita inicializar los anuncios más de una vez.
	 */
	public final AtomicBoolean adsStarted = new AtomicBoolean(false);

	/**
	 * Saving history records the filter and the adapter currently on screen, so a back press can
	 * redisplay them. At most ten entries are kept, oldest dropped first: a push with ten stored
	 * removes index 0 and leaves ten. The new filter must be set before loadDetails, which does
	 * nothing for a null filter.
	 */
	public final void changeStation(final ScheduleSource filter, final boolean guardarHistorial) {
		if (guardarHistorial) {
			if (historial.size() == 10)
				historial.remove(0);
			historial.add(new HistoryEntry(controlador.filter, detallesList.getAdapter()));
		}
		controlador.filter = filter;
		loadDetails();
	}

	public final void initAds() {
		// getAndSet lets only the first call through, even when calls race; because the flag stays
		// set, a failed attempt is not repeated.
		if (adsStarted.getAndSet(true))
			return;
		try {
			MobileAds.initialize(this);
			adView.loadAd(new BannerRequest(new BannerRequest.Builder()));
		} catch (Exception ignore) {
		}
	}

    @Override
	public final void onBackPressed() {
		// Three cases: on the main view (or before the animator exists) the default back action
		// runs. On details with saved history, the last entry is restored without a new fetch.
		// Anywhere else, including details with empty history, the main view is shown.
		if (viewAnimator == null || viewAnimator.getCurrentView().getId() == R.id.vistaPrincipal)
			super.onBackPressed();
		else if (viewAnimator.getCurrentView().getId() == R.id.vistaDetalles && historial.size() > 0) {
			HistoryEntry entry = historial.remove(historial.size() - 1);
			// The filter is restored as well as the adapter, because visualizarVista builds the
			// details title from controlador.filter.
			controlador.filter = entry.filter;
			detallesList.setAdapter(entry.adapter);
			visualizarVista(R.id.vistaDetalles);
		} else
			visualizarVista(R.id.vistaPrincipal);
	}

    @Override
	public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first because later steps in this method read its favorites, lastSearched and
        // preferences.
        controlador = new StationPreferences(this);
		inflater = LayoutInflater.from(this);
		setContentView(R.layout.main);
		linearLayoutIrArriba = findViewById(R.id.linearLayoutIrArriba);
		linearLayoutIrArriba.setOnClickListener(new MainMenuListener(this, 0));
        imageViewIrArriba = findViewById(R.id.imageViewIrArriba);
        textViewTitulo = findViewById(R.id.textViewTitulo);
        quitarFavoritoButton = findViewById(R.id.imageButtonQuitarFavorito);
        quitarFavoritoButton.setOnClickListener(new RemoveStationListener(this, 0));

		ponerFavoritoButton = findViewById(R.id.imageButtonPonerFavorito);
		ponerFavoritoButton.setOnClickListener(new SaveStationListener(this, 1));

		informacionButton = findViewById(R.id.imageButtonInformacion);
		informacionButton.setOnClickListener(new InfoClickListener(this, 1));

		recargarButton = findViewById(R.id.imageButtonRecargar);
		recargarButton.setOnClickListener(new MainMenuListener(this, 2));

		viewAnimator = findViewById(R.id.viewAnimator);
		final ListView menuList = findViewById(R.id.vistaPrincipal);
		detallesList = findViewById(R.id.vistaDetalles);
		// The header is inflated without a parent and added before the favorites adapter is set
		// below, so it scrolls as the first row of menuList.
		final View cabecera = inflater.inflate(R.layout.principal_cabecera, null);
		menuList.addHeaderView(cabecera);

		spinner = findViewById(R.id.spinnerSalidasYLlegadas);
        ArrayAdapter<Station> spinnerAdapter = new StationAdapter(this, StationCatalog.loadStations());
		spinnerAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
		spinner.setAdapter(spinnerAdapter);
		// Each selection flips the favorite buttons: remove shows if the station is already a
		// favorite, add shows otherwise.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(final AdapterView<?> listView, final View view, final int pos, final long id) {
                final Station selectedItem = (Station) spinner.getItemAtPosition(pos);
				if (controlador.favorites.contains(selectedItem)) {
					quitarFavoritoButton.setVisibility(View.VISIBLE);
					ponerFavoritoButton.setVisibility(View.GONE);
				} else {
					quitarFavoritoButton.setVisibility(View.GONE);
					ponerFavoritoButton.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onNothingSelected(final AdapterView<?> arg0) {
			}
		});
        // Restores the last searched station by a linear equals scan; if it is not found, i ends
        // at getCount and the spinner keeps its default selection.
        if (controlador.lastSearched != null) {
			int i = 0;
			while (i < spinner.getCount() && !controlador.lastSearched.equals(spinner.getItemAtPosition(i)))
				i++;
            if (i < spinner.getCount())
                spinner.setSelection(i, true);
        }
        Button botonStation = findViewById(R.id.buttonSalidasYLlegadasRenfe);
        botonStation.setOnClickListener(new StationClickListener(this, 2));

		botonStation = findViewById(R.id.buttonLlegadasAdif);
		botonStation.setOnClickListener(new ConsentClickListener(this, 1));

		botonStation = findViewById(R.id.buttonSalidasAdif);
		botonStation.setOnClickListener(new SelectedStationListener(this));

		botonStation = findViewById(R.id.buttonLlegadasCercanias);
		botonStation.setOnClickListener(new RemoveStationListener(this, 1));

		botonStation = findViewById(R.id.buttonSalidasCercanias);
		botonStation.setOnClickListener(new SaveStationListener(this, 2));
		final View.OnClickListener favoritosOnClickListener = new StationClickListener(this, 0);
		// Rows are reused when a non-null view is passed in. Each button carries its Station as
		// tag, which the shared click listener and onCreateContextMenu read back.
		favoritosAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return controlador.favorites.size();
			}
			@Override
			public Object getItem(final int position) {
				return controlador.favorites.get(position);
			}
			@Override
			public long getItemId(final int position) {
				return position;
			}
			@Override
			public View getView(final int pos, View view, final ViewGroup padre) {
				final Station station = (Station) getItem(pos);
				if (view == null)
					view = inflater.inflate(R.layout.boton_favorito, padre, false);
				final Button botonFav = view.findViewById(R.id.textViewNombreFavorito);
				botonFav.setTag(station);
				botonFav.setText(station.name);
				botonFav.setOnClickListener(favoritosOnClickListener);
				// Registering each row button makes a long press open the favorites context menu
				// for that station.
				registerForContextMenu(botonFav);
				return view;
			}
		};
		menuList.setAdapter(favoritosAdapter);
	// The consent button and the consent request further down both need API 21 or later; older
	// devices hide the privacy section and reach initAds directly.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			final View consentButton = findViewById(R.id.buttonConsentimiento);
		consentButton.setOnClickListener(new ConsentClickListener(this, 0));
		} else
		findViewById(R.id.linearLayoutPrivacidad).setVisibility(View.GONE);
		final LinearLayout adifLayout = findViewById(R.id.buttonsAdifMDLD);
		// Layout visibility and switch state read the same key with the same default (true here,
		// false for the cercanias pair), so they start in agreement; each check listener gets the
		// layout it toggles.
		adifLayout.setVisibility(controlador.preferences.getBoolean("mostrarAdif", true) ? View.VISIBLE : View.GONE);
		final Switch adifSwitch = findViewById(R.id.switchAdifMDLD);
		adifSwitch.setChecked(controlador.preferences.getBoolean("mostrarAdif", true));
		adifSwitch.setOnCheckedChangeListener(new AdifCheckListener(this, adifLayout));
		final LinearLayout cercaniasLayout = findViewById(R.id.buttonsAdifCercanias);
		cercaniasLayout.setVisibility(controlador.preferences.getBoolean("mostrarAdifCercanias", false) ? View.VISIBLE : View.GONE);
		final Switch cercaniasSwitch = findViewById(R.id.switchAdifCercanias);
		cercaniasSwitch.setChecked(controlador.preferences.getBoolean("mostrarAdifCercanias", false));
		cercaniasSwitch.setOnCheckedChangeListener(new NearbyAdifCheckListener(this, cercaniasLayout));

		 findViewById(R.id.imageViewNosotros).setOnClickListener(new SaveStationListener(this, 0));
		 findViewById(R.id.buttonVotarEnGooglePlay).setOnClickListener(new InfoClickListener(this, 0));
        findViewById(R.id.buttonVerMasApps).setOnClickListener(new MainMenuListener(this, 1));
		 findViewById(R.id.buttonVisitarWeb).setOnClickListener(new StationClickListener(this, 1));
		// Sets the header for the main view; it runs outside the try below, so a failure during ad
		// setup cannot skip it.
		visualizarVista(R.id.vistaPrincipal);
		try {
			// The banner stays hidden until the listener reports a loaded ad. The whole ad and
			// consent setup is inside a try, so any exception only leaves ads off.
			adView = findViewById(R.id.adView);
			adView.setVisibility(View.GONE);
			adView.setAdListener(new BannerListener() {
				@Override
				public final void onLoaded() {
					adView.setVisibility(View.VISIBLE);
				}
			});
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// Se solicita el consentimiento antes de cargar anuncios.
				final RequestParameters.Builder consentInformation = new RequestParameters.Builder();
				consentInformation.underAgeOfConsent = false;
				final RequestParameters params = new RequestParameters(consentInformation);
				final FormConfirmation gatherConsentForm = FormFactory.from(this).getFormConfirmation();
				final FormLoader listener = new FormLoader(this, gatherConsentForm);
				final InfoFailureListener failureListener = new InfoFailureListener();
				// requestInProgress is set under the form's lock before the task is queued on the
				// submitter's executor, so it is already true whenever the task runs.
				synchronized (gatherConsentForm.lock) {
					gatherConsentForm.requestInProgress = true;
				}
				gatherConsentForm.requestParameters = params;
				final FormSubmitter submitter = gatherConsentForm.submitter;
				final FormTask task = new FormTask(submitter, this, params, listener, failureListener);
				submitter.executor.execute(task);
				// If the form does not yet allow ad requests, onCreate returns here and this path
				// never calls initAds.
				if (!gatherConsentForm.canRequestAds())
					return;
			}
			initAds();
		} catch (Exception ignore) {
		}
	}
    /**
     * Carga la lista de resultados.
     */
    public final void loadDetails() {
        // A null filter does nothing. Canceling the dialog passes the task to TaskCancelListener.
        // fetch runs off the main thread and reads controlador.filter at the moment it starts.
        if (controlador.filter != null) {
            ProgressDialog cargandoProgressDialog = new ProgressDialog(this);
            cargandoProgressDialog.setMessage(getString(R.string.texto_cargando));
            cargandoProgressDialog.setIndeterminate(true);
            cargandoProgressDialog.setCancelable(true);
            final AsyncTask<Void, Void, ListAdapter> task = new AsyncTask<Void, Void, ListAdapter>() {
                @Override
                protected ListAdapter doInBackground(final Void... params) {
					return controlador.filter.fetch(MainActivity.this);
                }
                @Override
                protected void onPostExecute(final ListAdapter result) {
					try {
						// The dialog is made non-cancelable before the adapter swap, so a back
						// press during the swap cannot reach the cancel listener. Dialog errors
						// are ignored, so the results are still shown.
						cargandoProgressDialog.setCancelable(false);
					} catch (Exception ignore) {
					}
					detallesList.setAdapter(result);
					visualizarVista(R.id.vistaDetalles);
					try {
						cargandoProgressDialog.dismiss();
					} catch (Exception ignore) {
					}
				}
            };
            cargandoProgressDialog.setOnCancelListener(new TaskCancelListener(task));
            cargandoProgressDialog.show();
            task.execute();
        }
    }
    public final void visualizarVista (final int idVista) {
		// Each branch sets the header for one view. Information and details enable the up area and
		// hide the favorite and info buttons. Details titles with the filter label, so the filter
		// must be non-null, and shows reload. The main view disables up navigation and shows the
		// favorite toggle matching the spinner's station. Any other id only enables the up area.
		if (idVista == R.id.vistaInformacion) {
			linearLayoutIrArriba.setClickable(true);
			imageViewIrArriba.setVisibility(View.VISIBLE);
			textViewTitulo.setText(R.string.informacion);
			quitarFavoritoButton.setVisibility(View.GONE);
			ponerFavoritoButton.setVisibility(View.GONE);
			informacionButton.setVisibility(View.GONE);
			recargarButton.setVisibility(View.GONE);
		} else if (idVista == R.id.vistaPrincipal) {
			linearLayoutIrArriba.setClickable(false);
			imageViewIrArriba.setVisibility(View.INVISIBLE);
			textViewTitulo.setText(R.string.app_name);
			if (controlador.favorites.contains(spinner.getSelectedItem())) {
				quitarFavoritoButton.setVisibility(View.VISIBLE);
				ponerFavoritoButton.setVisibility(View.GONE);
			} else {
				quitarFavoritoButton.setVisibility(View.GONE);
				ponerFavoritoButton.setVisibility(View.VISIBLE);
			}
			informacionButton.setVisibility(View.VISIBLE);
			recargarButton.setVisibility(View.GONE);
		} else if (idVista == R.id.vistaDetalles) {
			linearLayoutIrArriba.setClickable(true);
			imageViewIrArriba.setVisibility(View.VISIBLE);
			textViewTitulo.setText(controlador.filter.getLabel());
			quitarFavoritoButton.setVisibility(View.GONE);
			ponerFavoritoButton.setVisibility(View.GONE);
			informacionButton.setVisibility(View.GONE);
			recargarButton.setVisibility(View.VISIBLE);
		} else {
			linearLayoutIrArriba.setClickable(true);
			imageViewIrArriba.setVisibility(View.VISIBLE);
		}
		// idVista must name a direct child of viewAnimator, because its index there selects the
		// displayed child.
		final View refView = findViewById(idVista);
		viewAnimator.setDisplayedChild(viewAnimator.indexOfChild(refView));
    }
    /* BEGIN CONTEXT MENU */
	@Override
	public final boolean onContextItemSelected(final MenuItem item) {
		// favoritoSeleccionado is set by onCreateContextMenu for the long-pressed button; without
		// it the event goes to the superclass.
		if (favoritoSeleccionado != null) {
			final int indexToModify = controlador.favorites.indexOf(favoritoSeleccionado);
			switch (item.getItemId()) {
				case R.id.contextMenuEliminar: {
					// Deleting the station chosen in the spinner also switches the header from
					// remove to add.
					if (favoritoSeleccionado.equals(spinner.getSelectedItem())) {
						quitarFavoritoButton.setVisibility(View.GONE);
						ponerFavoritoButton.setVisibility(View.VISIBLE);
					}
					controlador.favorites.remove(indexToModify);
					break;
				}
				case R.id.contextMenuSubir: {
					// The index stays in range because onCreateContextMenu hides Subir at index 0
					// and Bajar at the last index. For example, with [A, B, C] and B chosen, Subir
					// swaps indices 1 and 0, giving [B, A, C].
					Collections.swap(controlador.favorites, indexToModify, indexToModify - 1);
					break;
				}
				case R.id.contextMenuBajar: {
					Collections.swap(controlador.favorites, indexToModify, indexToModify + 1);
					break;
				}
				default:
					return super.onContextItemSelected(item);
			}
			// Each handled action saves the list and refreshes the favorite rows.
			controlador.saveFavorites();
			favoritosAdapter.notifyDataSetChanged();
			return true;
		} else
			return super.onContextItemSelected(item);
	}
	@Override
	public final void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// A station no longer among the favorites gives index -1 and no menu items. With a single
		// favorite, both move items are hidden.
		favoritoSeleccionado = (Station) v.getTag();
		final int indexToModify = controlador.favorites.indexOf(favoritoSeleccionado);
		if (indexToModify != -1) {
			getMenuInflater().inflate(R.menu.context_menu, menu);
			if (indexToModify == 0)
				menu.findItem(R.id.contextMenuSubir).setVisible(false);
			if (indexToModify == controlador.favorites.size() - 1)
				menu.findItem(R.id.contextMenuBajar).setVisible(false);
		}
	}
	/* END CONTEXT MENU */
    @Override
	public final void onDestroy() {
	// adView is assigned inside the try in onCreate, so it may still be null here; the same check
	// guards pause and resume.
	if (adView != null)
            adView.destroy();
		super.onDestroy();
    }
    @Override
	public final boolean onKeyLongPress(final int keyCode, final KeyEvent event) {
		// A long back press skips the history and view handling of onBackPressed and runs the
		// default Activity back action.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			super.onBackPressed();
		return super.onKeyLongPress(keyCode, event);
	}
    @Override
	public final void onPause() {
	if (adView != null)
            adView.pause();
		super.onPause();
	}
    @Override
	public final void onResume() {
        super.onResume();
	if (adView != null)
            adView.resume();
    }

	/**
	 * Pairs a filter with the adapter that showed its results, so a back press can redisplay them
	 * without fetching again.
	 */
	public static final class HistoryEntry {
		public final ScheduleSource filter;
		public final ListAdapter adapter;

		public HistoryEntry(final ScheduleSource filter, final ListAdapter adapter) {
	            this.filter = filter;
	            this.adapter = adapter;
	        }
	    }
}
