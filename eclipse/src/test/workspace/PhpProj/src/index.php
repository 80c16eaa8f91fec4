<html><body>
<?php
require_once 'shapes.php';
$shape = new Shape();
echo $shape->run(2, null);
?>
</body></html>
