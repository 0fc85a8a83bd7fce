package audit.utility;

public class ServerAddressNotFoundException
{
}
