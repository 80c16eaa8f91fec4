<?php
class Broken
{
	function check($a)
	{
		if ($a {
			return 1;
		}
	}
}
