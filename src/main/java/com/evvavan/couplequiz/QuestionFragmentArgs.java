/*
 * Holds the arguments a question screen receives through Android Navigation: two player names, a
 * question-set number and a required forfeit string, all kept in one untyped map keyed by the
 * Bundle key names. fromBundle reads a Bundle into that map, null-checking each string and
 * refusing a Bundle without forfeit. toBundle writes back only the keys that are present, so a
 * round trip keeps absent optional values absent. The nested Builder fills its own map, starting
 * from a forfeit or from a copy of an existing instance, and build copies that map into a new
 * instance. equals, hashCode and toString read the values through the getters.
 */
package com.evvavan.couplequiz;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class QuestionFragmentArgs implements NavArgs {
  /**
   * Holds only the keys that were actually supplied; toBundle and equals use containsKey to tell a
   * missing argument from a set one.
   */
  private final HashMap arguments = new HashMap();

  private QuestionFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private QuestionFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later setter calls on the Builder that supplied the map do not change
    // this instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static QuestionFragmentArgs fromBundle(@NonNull Bundle bundle) {
    QuestionFragmentArgs __result = new QuestionFragmentArgs();
    // Set before any read so the Bundle can unparcel its contents with this app's class loader.
    bundle.setClassLoader(QuestionFragmentArgs.class.getClassLoader());
    // Optional argument: when the key is absent nothing is stored and getPlayerOneName returns
    // null; when it is present, its value must be non-null.
    if (bundle.containsKey("playerOneName")) {
      String playerOneName;
      playerOneName = bundle.getString("playerOneName");
      // getString also gives null when the key holds a value of another type, so that case is
      // rejected here as well.
      if (playerOneName == null) {
        throw new IllegalArgumentException("Argument \"playerOneName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("playerOneName", playerOneName);
    }
    if (bundle.containsKey("playerTwoName")) {
      String playerTwoName;
      playerTwoName = bundle.getString("playerTwoName");
      if (playerTwoName == null) {
        throw new IllegalArgumentException("Argument \"playerTwoName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("playerTwoName", playerTwoName);
    }
    if (bundle.containsKey("questionSet")) {
      int questionSet;
      // getInt falls back to 0 when the stored value is not an int, so a primitive needs no null
      // check.
      questionSet = bundle.getInt("questionSet");
      __result.arguments.put("questionSet", questionSet);
    }
    // forfeit is the only required argument, so a Bundle without it fails here and callers must
    // always supply it.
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
  public String getPlayerOneName() {
    return (String) arguments.get("playerOneName");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getPlayerTwoName() {
    return (String) arguments.get("playerTwoName");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public int getQuestionSet() {
    // Unboxes the stored Integer, so questionSet must be present; otherwise this throws
    // NullPointerException.
    return (int) arguments.get("questionSet");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getForfeit() {
    return (String) arguments.get("forfeit");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes only keys present in the map, so a player name that was never set stays missing on
    // the receiving side.
    if (arguments.containsKey("playerOneName")) {
      String playerOneName = (String) arguments.get("playerOneName");
      __result.putString("playerOneName", playerOneName);
    }
    if (arguments.containsKey("playerTwoName")) {
      String playerTwoName = (String) arguments.get("playerTwoName");
      __result.putString("playerTwoName", playerTwoName);
    }
    if (arguments.containsKey("questionSet")) {
      int questionSet = (int) arguments.get("questionSet");
      __result.putInt("questionSet", questionSet);
    }
    if (arguments.containsKey("forfeit")) {
      String forfeit = (String) arguments.get("forfeit");
      __result.putString("forfeit", forfeit);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    QuestionFragmentArgs that = (QuestionFragmentArgs) object;
    // Presence is compared first; because nulls are rejected on entry, a null getter result can
    // only mean the key is absent.
    if (arguments.containsKey("playerOneName") != that.arguments.containsKey("playerOneName")) {
      return false;
    }
    if (getPlayerOneName() != null ? !getPlayerOneName().equals(that.getPlayerOneName()) : that.getPlayerOneName() != null) {
      return false;
    }
    if (arguments.containsKey("playerTwoName") != that.arguments.containsKey("playerTwoName")) {
      return false;
    }
    if (getPlayerTwoName() != null ? !getPlayerTwoName().equals(that.getPlayerTwoName()) : that.getPlayerTwoName() != null) {
      return false;
    }
    if (arguments.containsKey("questionSet") != that.arguments.containsKey("questionSet")) {
      return false;
    }
    if (getQuestionSet() != that.getQuestionSet()) {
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

  @Override
  public int hashCode() {
    // Folds with multiplier 31 from 1, and overflow wraps; with both names absent, questionSet 2
    // and a forfeit hashing to h, the steps give 31, 961, 961*31+2 = 29793, then 29793*31+h =
    // 923583+h.
    int result = 1;
    result = 31 * result + (getPlayerOneName() != null ? getPlayerOneName().hashCode() : 0);
    result = 31 * result + (getPlayerTwoName() != null ? getPlayerTwoName().hashCode() : 0);
    result = 31 * result + getQuestionSet();
    result = 31 * result + (getForfeit() != null ? getForfeit().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "QuestionFragmentArgs{"
        + "playerOneName=" + getPlayerOneName()
        + ", playerTwoName=" + getPlayerTwoName()
        + ", questionSet=" + getQuestionSet()
        + ", forfeit=" + getForfeit()
        + "}";
  }

  /**
   * Collects arguments before build; its map is separate from every built instance, so setter
   * calls after build do not reach instances already made.
   */
  public static class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Starts from a copy of an existing instance's entries, forfeit included, so one value can be
     * changed and a new instance built.
     */
    public Builder(@SuppressWarnings("unused") @NonNull QuestionFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Every Builder made this way holds a forfeit from the start, which satisfies the one argument
     * fromBundle demands.
     */
    public Builder(@NonNull String forfeit) {
      if (forfeit == null) {
        throw new IllegalArgumentException("Argument \"forfeit\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("forfeit", forfeit);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public QuestionFragmentArgs build() {
      // The private constructor copies the map, so this Builder can be changed and built again
      // afterwards.
      QuestionFragmentArgs result = new QuestionFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setPlayerOneName(@NonNull String playerOneName) {
      if (playerOneName == null) {
        throw new IllegalArgumentException("Argument \"playerOneName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("playerOneName", playerOneName);
      return this;
    }

    @NonNull
    public Builder setPlayerTwoName(@NonNull String playerTwoName) {
      if (playerTwoName == null) {
        throw new IllegalArgumentException("Argument \"playerTwoName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("playerTwoName", playerTwoName);
      return this;
    }

    @NonNull
    public Builder setQuestionSet(int questionSet) {
      // No range check: any int is stored as given, including 0 and negative values.
      this.arguments.put("questionSet", questionSet);
      return this;
    }

    @NonNull
    public Builder setForfeit(@NonNull String forfeit) {
      if (forfeit == null) {
        throw new IllegalArgumentException("Argument \"forfeit\" is marked as non-null but was passed a null value.");
      }
      // Replaces the forfeit given to the constructor or copied from the original instance.
      this.arguments.put("forfeit", forfeit);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getPlayerOneName() {
      return (String) arguments.get("playerOneName");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getPlayerTwoName() {
      return (String) arguments.get("playerTwoName");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public int getQuestionSet() {
      // Throws NullPointerException when questionSet has not been set, because the map value is
      // unboxed.
      return (int) arguments.get("questionSet");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getForfeit() {
      return (String) arguments.get("forfeit");
    }
  }
}
