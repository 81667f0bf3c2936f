package bralelix.com.puzzleino;

/**
 * Empty marker class for data binding.
 */
public class DataBindingTriggerClass {
}
