package audit.utility.ui;

public interface StringInputFrameCaller
{
  /**
  *method: addValues
  *parameter: String[] values
  *return value: none
  *synopsis:
  *called when OK button is pressed or Enter-Key is pressed to add values
  */
  void addValues(String[] values);
}
