/*
 * Starts the libGDX game on Android and supplies its platform services: a share intent, a store
 * page link, an interstitial ad and a two-player online table kept in the Firebase Realtime
 * Database under the "Table" node. Each table call reads or listens on the child named by the
 * table id, writes move indices or ready flags, and reports back through the ServerCallback or
 * game.TableLeaved(). The isJoined field, set by createTable or joinTable, decides which player's
 * fields every later call reads and writes. Most of these calls start their work through
 * runOnUiThread, so the shared progress dialog is shown and dismissed on the UI thread.
 */
package com.ralvitor.tictaktoe;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.ralvitor.tictaktoe.model.ServerCallback;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class AndroidLauncher extends AndroidApplication {
	/**
	 * Loaded in onCreate and loaded again each time it is closed, so showAd usually finds an ad
	 * ready.
	 */
	private InterstitialAd mInterstitialAd;
	private ProgressDialog progressDialog;
	private TicTacToe game;
	/**
	 * False after createTable and true after joinTable; true means this device plays as player 2,
	 * writes player2MoveIndex and nextP2Round, and watches player1MoveIndex for the opponent's
	 * moves.
	 */
	private boolean isJoined;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.ad_mob_interstitial_id));
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		// A new ad is requested when the shown one closes, so the next showAd call has a loaded ad
		// to show.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				mInterstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});

		progressDialog = new ProgressDialog(this);
		// Not cancelable, so the player waits until one of the database callbacks below dismisses
		// it.
		progressDialog.setCancelable(false);
		// Each method of this implementation runs the Android or Firebase side of a request that
		// the shared game code makes.
		game = new TicTacToe(new PlatformInterface() {
			@Override
			public void invite() {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				// The store link is built from this app's package name, so it points at whatever
				// package the app is installed under.
				sendIntent.putExtra(Intent.EXTRA_TEXT, "Play this game \n http://play.google.com/store/apps/details?id=" + getPackageName());
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
			}

			@Override
			public void more() {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
				startActivity(intent);
			}

			@Override
			public void showAd() {
				//start ad mob
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mInterstitialAd.isLoaded()) {
							mInterstitialAd.show();
						}
					}
				});
			}

			@Override
			public void deleteTable(String tableId) {
				DatabaseReference tableRef = FirebaseDatabase.getInstance().getReference("Table");
				// Ids are upper-cased to match the keys createTable writes, for example
				// "TABLE-42", so an id typed in lower case still finds the node.
				tableRef.child(tableId.toUpperCase()).removeValue();
			}

			@Override
			public void nextRound(final String tableId, final ServerCallback callback) {
				AndroidLauncher.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.setMessage("Please Wait...");
						progressDialog.show();
						final DatabaseReference tableRef = FirebaseDatabase.getInstance().getReference("Table").child(tableId.toUpperCase());
						tableRef.addListenerForSingleValueEvent(new ValueEventListener() {
							@Override
							public void onDataChange(DataSnapshot dataSnapshot) {
								if (dataSnapshot.getValue() != null) {
									final Table value = dataSnapshot.getValue(Table.class);
									if (value != null) {
										// Clearing both indices means a move left from the
										// finished round is not picked up by getMove in the new
										// one.
										value.setPlayer1MoveIndex(-1);
										value.setPlayer2MoveIndex(-1);

										// Each device flips only its own ready flag. The next round
										// starts once both flags are equal again.
										if (isJoined)
											value.setNextP2Round(!value.isNextP2Round());
										else
											value.setNextP1Round(!value.isNextP1Round());

										// Only the fields set here are written, so a flag that the
										// other device wrote since the read is kept.
										Map<String, Object> update = new HashMap<>();
										update.put("player1MoveIndex", -1);
										update.put("player2MoveIndex", -1);
										update.put(isJoined ? "nextP2Round" : "nextP1Round", isJoined ? value.isNextP2Round() : value.isNextP1Round());
										tableRef.updateChildren(update)
												.addOnSuccessListener(new OnSuccessListener<Void>() {
													@Override
													public void onSuccess(Void aVoid) {
														// If the other player's flag was already flipped in
														// the value just read, both are ready now. Otherwise
														// keep listening until both flags are equal, then
														// detach.
														if (value.isNextP1Round() == value.isNextP2Round())
															progressDialog.dismiss();
														else
															tableRef.addValueEventListener(new ValueEventListener() {
																@Override
																public void onDataChange(DataSnapshot dataSnapshot) {
																	if (dataSnapshot.getValue() != null) {
																		Table tValue = dataSnapshot.getValue(Table.class);
																		if (tValue.isNextP1Round() == tValue.isNextP2Round()) {
																			progressDialog.dismiss();
																			tableRef.removeEventListener(this);
																		}
																	} else {
																		// The table node is gone, which means the other
																		// player left, so listening stops and the game is
																		// told.
																		progressDialog.dismiss();
																		tableRef.removeEventListener(this);
																		game.TableLeaved();
																	}
																}

																@Override
																public void onCancelled(DatabaseError databaseError) {

																}
															});
													}
												});
									}
								} else {
									// No table was found under this id, so the round cannot start
									// and the game is told the table was left.
									progressDialog.dismiss();
									game.TableLeaved();
								}
							}

							@Override
							public void onCancelled(DatabaseError databaseError) {
							}
						});
					}
				});
			}

			@Override
			public void doMove(final String tableId, final int index) {
				final DatabaseReference tableRef = FirebaseDatabase.getInstance().getReference("Table").child(tableId.toUpperCase());
				tableRef.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot dataSnapshot) {
						progressDialog.dismiss();
						if (dataSnapshot.getValue() != null) {
							final Table value = dataSnapshot.getValue(Table.class);
							if (value != null) {
								if (isJoined)
									value.setPlayer2MoveIndex(index);
								else
									value.setPlayer1MoveIndex(index);

								// setValue replaces the whole node with the object read above,
								// with only this player's index changed.
								tableRef.setValue(value)
										.addOnSuccessListener(new OnSuccessListener<Void>() {
											@Override
											public void onSuccess(Void aVoid) {

											}
										});
							}
						} else {
							game.TableLeaved();
						}
					}

					@Override
					public void onCancelled(DatabaseError databaseError) {
					}
				});
			}

			@Override
			public void getMove(final String tableId, final ServerCallback callback) {
				AndroidLauncher.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						final DatabaseReference tableRef = FirebaseDatabase.getInstance().getReference("Table").child(tableId.toUpperCase());
						// The listener stays attached and fires on every change until the
						// opponent's index becomes 0 or more, or the table is deleted.
						tableRef.addValueEventListener(new ValueEventListener() {
							@Override
							public void onDataChange(DataSnapshot dataSnapshot) {
								progressDialog.dismiss();
								if (dataSnapshot.getValue() != null) {
									Table value = dataSnapshot.getValue(Table.class);
									if (callback != null) {
										// The joined device is player 2, so it reads
										// player1MoveIndex; the creator reads player2MoveIndex.
										int index;
										if (isJoined)
											index = value.player1MoveIndex;
										else
											index = value.player2MoveIndex;


										// Example: player 1 taps cell 4, doMove writes
										// player1MoveIndex 4, and player 2's listener sees 4 here;
										// while it is still -1 the listener stays attached and
										// waits.
										if (index >= 0) {

											// Detached after the first move it sees, so the game
											// has to call getMove again for each following move.
											tableRef.removeEventListener(this);
											if (isJoined)
												value.setPlayer1MoveIndex(-1);
											else
												value.setPlayer2MoveIndex(-1);

											// The index goes back to -1 before the callback runs,
											// so the next getMove call does not deliver the same
											// move a second time.
											tableRef.setValue(value)
													.addOnSuccessListener(new OnSuccessListener<Void>() {
														@Override
														public void onSuccess(Void aVoid) {
															callback.doMove(index);
														}
													});
										}

									}
								} else {
									// The table was deleted while waiting, so listening stops and
									// the game is told the table was left.
									tableRef.removeEventListener(this);
									game.TableLeaved();
								}
							}

							@Override
							public void onCancelled(DatabaseError databaseError) {

							}
						});
					}
				});
			}

			@Override
			public void createTable(final String name, final ServerCallback callback) {
				// The creator plays as player 1 for the rest of this session.
				isJoined = false;
				AndroidLauncher.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.setMessage("Creating Game...");
						progressDialog.show();
						final DatabaseReference tableRef = FirebaseDatabase.getInstance().getReference("Table");
						final Table table = new Table();
						// The id ranges from "TABLE-0" to "TABLE-999", for example "TABLE-42".
						// An id that a table has already is not taken: another one is drawn.
						table.setId("TABLE-" + new SecureRandom().nextInt(1000));
						table.setPlayer1Name(name);
						// An index of -1 in both fields means no move is pending yet.
						table.setPlayer1MoveIndex(-1);
						table.setPlayer2MoveIndex(-1);
						table.setPlayer1Move(true);
						// An empty player 2 name marks the table as open; joinTable and
						// getJoinedFriend test its length.
						table.setPlayer2Name("");
						tableRef.child(table.getId()).addListenerForSingleValueEvent(new ValueEventListener() {
							@Override
							public void onDataChange(DataSnapshot dataSnapshot) {
								if (dataSnapshot.getValue() != null) {
									// Calling the method again draws a new random id and shows the
									// dialog again before retrying.
									createTable(name, callback);
									return;
								}
								tableRef.child(table.getId())
										.setValue(table)
										.addOnSuccessListener(new OnSuccessListener<Void>() {
											@Override
											public void onSuccess(Void aVoid) {
												progressDialog.dismiss();
												if (callback != null)
													callback.onSuccess(table.id, "", true);
											}
										}).addOnFailureListener(new OnFailureListener() {

									@Override
									public void onFailure(@NonNull Exception e) {
										// A failed write leaves no table and does not call the
										// callback; only a toast is shown.
										progressDialog.dismiss();
										Toast.makeText(AndroidLauncher.this, "Please Check your network connection.", Toast.LENGTH_SHORT).show();
									}
								});
							}

							@Override
							public void onCancelled(DatabaseError databaseError) {
								progressDialog.dismiss();
								Toast.makeText(AndroidLauncher.this, "Please Check your network connection.", Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
			}

			@Override
			public void joinTable(final String tableId, final String name, final ServerCallback callback) {
				isJoined = true;
				AndroidLauncher.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.setMessage("Joining Game...");
						progressDialog.show();
						final DatabaseReference tableRef = FirebaseDatabase.getInstance().getReference("Table").child(tableId.toUpperCase());
						tableRef.addListenerForSingleValueEvent(new ValueEventListener() {
							@Override
							public void onDataChange(DataSnapshot dataSnapshot) {
								// The dialog closes as soon as the read returns, before the join
								// is written.
								progressDialog.dismiss();
								if (dataSnapshot.getValue() != null) {
									final Table value = dataSnapshot.getValue(Table.class);
									// A table that a second player has joined already is not joined again.
									if (value.getPlayer2Name().length() > 0) {
										Toast.makeText(AndroidLauncher.this, "Table is full!", Toast.LENGTH_SHORT).show();
										return;
									}
									value.setPlayer2Name(name);
									tableRef.setValue(value)
											.addOnSuccessListener(new OnSuccessListener<Void>() {
												@Override
												public void onSuccess(Void aVoid) {
													// The third argument inverts the creator's flag:
													// createTable sets isPlayer1Move true, so the joiner
													// receives false.
													callback.onSuccess(value.id, value.player1Name, !value.isPlayer1Move);
												}
											});
								} else {
									Toast.makeText(AndroidLauncher.this, "Table not found!", Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onCancelled(DatabaseError databaseError) {

							}
						});
					}
				});
			}

			@Override
			public void getJoinedFriend(final String tableId, final ServerCallback callback) {
				AndroidLauncher.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The id is used as given here, without upper-casing, unlike the other
						// table calls.
						final DatabaseReference tableRef = FirebaseDatabase.getInstance().getReference("Table").child(tableId);
						ValueEventListener valueEventListener = new ValueEventListener() {
							@Override
							public void onDataChange(DataSnapshot dataSnapshot) {
								if (dataSnapshot.getValue() != null) {
									Table value = dataSnapshot.getValue(Table.class);
									if (value.getPlayer2Name().length() > 0) {
										progressDialog.dismiss();
										tableRef.removeEventListener(this);
										callback.onSuccess(value.id, value.player2Name, value.isPlayer1Move);
									}
								}
							}

							@Override
							public void onCancelled(DatabaseError databaseError) {

							}
						};
						tableRef.addValueEventListener(valueEventListener);
					}
				});
			}
		});
		// Hands the game and its platform implementation to libGDX, which runs it in this
		// activity.
		initialize(game, config);
	}
}
