/*
 * Carries the results screen's arguments: two player names, each player's count of right answers,
 * and a forfeit text, all kept in one untyped map keyed by argument name. fromBundle reads and
 * checks them from a navigation Bundle, and toBundle writes them back. The Builder assembles a new
 * set, and build copies its map into a fresh instance. Whether a key is present is tracked apart
 * from its value, so a missing argument stays missing through a Bundle round trip and counts in
 * equality.
 */
package com.evvavan.couplequiz;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ResultsFragmentArgs implements NavArgs {
  /**
   * Maps each argument name to its String or boxed Integer value; a key absent here means the
   * argument was never supplied.
   */
  private final HashMap arguments = new HashMap();

  private ResultsFragmentArgs() {
  }

  /**
   * Copies the builder's entries into this instance's own map, so later setter calls on the same
   * Builder do not change an object already built.
   */
  private ResultsFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * Only forfeit is required: a missing forfeit throws, while the other four keys are copied only
   * if present. A present String key holding null also throws, so every stored name or forfeit is
   * non-null.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static ResultsFragmentArgs fromBundle(Bundle bundle) {
    ResultsFragmentArgs __result = new ResultsFragmentArgs();
    // The class loader is set before any read so that the Bundle unparcels its contents with this
    // app's classes.
    bundle.setClassLoader(ResultsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("player1Name")) {
      String player1Name;
      player1Name = bundle.getString("player1Name");
      if (player1Name == null) {
        throw new IllegalArgumentException("Argument \"player1Name\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("player1Name", player1Name);
    }
    if (bundle.containsKey("player2Name")) {
      String player2Name;
      player2Name = bundle.getString("player2Name");
      if (player2Name == null) {
        throw new IllegalArgumentException("Argument \"player2Name\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("player2Name", player2Name);
    }
    if (bundle.containsKey("player1RightAnswers")) {
      int player1RightAnswers;
      // Bundle.getInt returns 0 when the stored value is not an int, so a mistyped entry becomes
      // zero rather than an error.
      player1RightAnswers = bundle.getInt("player1RightAnswers");
      __result.arguments.put("player1RightAnswers", player1RightAnswers);
    }
    if (bundle.containsKey("player2RightAnswers")) {
      int player2RightAnswers;
      player2RightAnswers = bundle.getInt("player2RightAnswers");
      __result.arguments.put("player2RightAnswers", player2RightAnswers);
    }
    if (bundle.containsKey("forfeit")) {
      String forfeit;
      forfeit = bundle.getString("forfeit");
      if (forfeit == null) {
        throw new IllegalArgumentException("Argument \"forfeit\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("forfeit", forfeit);
    } else {
      throw new IllegalArgumentException("Required argument \"forfeit\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getPlayer1Name() {
    return (String) arguments.get("player1Name");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getPlayer2Name() {
    return (String) arguments.get("player2Name");
  }

  /**
   * Requires player1RightAnswers to be present: the cast unboxes the stored Integer, and unboxing
   * a missing entry throws NullPointerException.
   */
  @SuppressWarnings("unchecked")
  public int getPlayer1RightAnswers() {
    return (int) arguments.get("player1RightAnswers");
  }

  /**
   * The same unboxing precondition as getPlayer1RightAnswers applies, here for
   * player2RightAnswers.
   */
  @SuppressWarnings("unchecked")
  public int getPlayer2RightAnswers() {
    return (int) arguments.get("player2RightAnswers");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getForfeit() {
    return (String) arguments.get("forfeit");
  }

  /**
   * Writes only the keys present in the map, so passing the result back to fromBundle gives the
   * same keys and values.
   */
  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("player1Name")) {
      String player1Name = (String) arguments.get("player1Name");
      __result.putString("player1Name", player1Name);
    }
    if (arguments.containsKey("player2Name")) {
      String player2Name = (String) arguments.get("player2Name");
      __result.putString("player2Name", player2Name);
    }
    if (arguments.containsKey("player1RightAnswers")) {
      int player1RightAnswers = (int) arguments.get("player1RightAnswers");
      __result.putInt("player1RightAnswers", player1RightAnswers);
    }
    if (arguments.containsKey("player2RightAnswers")) {
      int player2RightAnswers = (int) arguments.get("player2RightAnswers");
      __result.putInt("player2RightAnswers", player2RightAnswers);
    }
    if (arguments.containsKey("forfeit")) {
      String forfeit = (String) arguments.get("forfeit");
      __result.putString("forfeit", forfeit);
    }
    return __result;
  }

  /**
   * Two instances are equal only when each argument is present in both or absent in both and the
   * present values match; names and forfeit compare with String.equals, and answer counts with ==.
   */
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ResultsFragmentArgs that = (ResultsFragmentArgs) object;
    if (arguments.containsKey("player1Name") != that.arguments.containsKey("player1Name")) {
      return false;
    }
    if (getPlayer1Name() != null ? !getPlayer1Name().equals(that.getPlayer1Name()) : that.getPlayer1Name() != null) {
      return false;
    }
    if (arguments.containsKey("player2Name") != that.arguments.containsKey("player2Name")) {
      return false;
    }
    if (getPlayer2Name() != null ? !getPlayer2Name().equals(that.getPlayer2Name()) : that.getPlayer2Name() != null) {
      return false;
    }
    if (arguments.containsKey("player1RightAnswers") != that.arguments.containsKey("player1RightAnswers")) {
      return false;
    }
    if (getPlayer1RightAnswers() != that.getPlayer1RightAnswers()) {
      return false;
    }
    if (arguments.containsKey("player2RightAnswers") != that.arguments.containsKey("player2RightAnswers")) {
      return false;
    }
    if (getPlayer2RightAnswers() != that.getPlayer2RightAnswers()) {
      return false;
    }
    if (arguments.containsKey("forfeit") != that.arguments.containsKey("forfeit")) {
      return false;
    }
    if (getForfeit() != null ? !getForfeit().equals(that.getForfeit()) : that.getForfeit() != null) {
      return false;
    }
    return true;
  }

  /**
   * Combines the five values in declaration order with multiplier 31, using 0 for a null string.
   * For example, with both names and forfeit null and both counts 0, the steps give 31, 961,
   * 29791, 923521 and finally 28629151.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getPlayer1Name() != null ? getPlayer1Name().hashCode() : 0);
    result = 31 * result + (getPlayer2Name() != null ? getPlayer2Name().hashCode() : 0);
    result = 31 * result + getPlayer1RightAnswers();
    result = 31 * result + getPlayer2RightAnswers();
    result = 31 * result + (getForfeit() != null ? getForfeit().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ResultsFragmentArgs{"
        + "player1Name=" + getPlayer1Name()
        + ", player2Name=" + getPlayer2Name()
        + ", player1RightAnswers=" + getPlayer1RightAnswers()
        + ", player2RightAnswers=" + getPlayer2RightAnswers()
        + ", forfeit=" + getForfeit()
        + "}";
  }

  /**
   * Builds a ResultsFragmentArgs from scratch, which needs the required forfeit up front, or from
   * a copy of an existing instance's map so that a few values can be changed.
   */
  public static class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies the entries, so setters called on this builder never alter original.
     */
    public Builder(ResultsFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String forfeit) {
      if (forfeit == null) {
        throw new IllegalArgumentException("Argument \"forfeit\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("forfeit", forfeit);
    }

    @NonNull
    public ResultsFragmentArgs build() {
      ResultsFragmentArgs result = new ResultsFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setPlayer1Name(@Nullable String player1Name) {
      // Null is rejected with IllegalArgumentException, which keeps every stored name non-null as
      // fromBundle also requires.
      if (player1Name == null) {
        throw new IllegalArgumentException("Argument \"player1Name\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("player1Name", player1Name);
      return this;
    }

    @NonNull
    public Builder setPlayer2Name(@Nullable String player2Name) {
      if (player2Name == null) {
        throw new IllegalArgumentException("Argument \"player2Name\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("player2Name", player2Name);
      return this;
    }

    @NonNull
    public Builder setPlayer1RightAnswers(int player1RightAnswers) {
      // Any int is accepted, including negatives; it is stored boxed, and a later call overwrites
      // it.
      this.arguments.put("player1RightAnswers", player1RightAnswers);
      return this;
    }

    @NonNull
    public Builder setPlayer2RightAnswers(int player2RightAnswers) {
      this.arguments.put("player2RightAnswers", player2RightAnswers);
      return this;
    }

    @NonNull
    public Builder setForfeit(@NonNull String forfeit) {
      if (forfeit == null) {
        throw new IllegalArgumentException("Argument \"forfeit\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("forfeit", forfeit);
      return this;
    }

    /**
     * Reads the pending map, so it reflects the latest setPlayer1Name call or the copied original,
     * and it returns null if neither supplied a name.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public String getPlayer1Name() {
      return (String) arguments.get("player1Name");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getPlayer2Name() {
      return (String) arguments.get("player2Name");
    }

    /**
     * Unboxing throws NullPointerException if player1RightAnswers has not been set or copied in.
     */
    @SuppressWarnings("unchecked")
    public int getPlayer1RightAnswers() {
      return (int) arguments.get("player1RightAnswers");
    }

    @SuppressWarnings("unchecked")
    public int getPlayer2RightAnswers() {
      return (int) arguments.get("player2RightAnswers");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getForfeit() {
      return (String) arguments.get("forfeit");
    }
  }
}
