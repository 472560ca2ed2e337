/*
 * Draws random integers within given bounds by rejecting seven-bit samples outside them.
 */
import java.util.Random;

class RandomNum extends Random
{
	public RandomNum()
	{
		super();
	}
	public int next(int lowerlimit,int upperlimit){
		int number = super.next(7);
		while(number<lowerlimit || number>upperlimit)
			number = super.next(7);
		return number;
	}
}
