<html><body>
<?php
require_once 'shapes.php';
$shape = new Circle();
file_put_contents('executed.txt', 'index ran, area ' . $shape->area());
echo $shape->area();
?>
</body></html>
